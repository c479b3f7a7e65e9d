package com.dalleno.unionttt;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalleno.unionttt.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The home screen, opened by the Intent the start sends once the checks pass. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        Map<String, String> replies = new HashMap<>();
        replies.put("/homeModule/getQuickEntryList.do", ok("{\"quickEntryList\":[{\"content\":\"Offers\",\"linkUrl\":\"/o\",\"isHot\":\"Y\"}]}"));
        replies.put("/homeModule/getBannerList.do", ok("{\"bannerList\":[{\"fileUrl\":\"/1.png\",\"linkUrl\":\"/1\"},{\"fileUrl\":\"/2.png\",\"linkUrl\":\"/2\"}]}"));
        replies.put("/homeModule/getNewUplanList.do", ok("{\"columnMsg\":{\"content\":\"U-Plan\",\"moreMsg\":\"More\",\"fileUrl\":\"/u.png\",\"linkUrl\":\"/u\"},"
                + "\"uPlanList\":[{\"fileUrl\":\"/3.png\",\"linkUrl\":\"/3\"},{\"fileUrl\":\"/4.png\",\"linkUrl\":\"/4\"}]}"));
        replies.put("/homeModule/getFingerTips.do", ok("{\"columnMsg\":{\"content\":\"Tips\",\"moreMsg\":\"More\",\"fileUrl\":\"/t.png\",\"linkUrl\":\"/t\"},"
                + "\"fingerTipsColumnList\":[{\"searchId\":\"a\",\"content\":\"Travel\"},{\"searchId\":\"b\",\"content\":\"Shop\"},{\"searchId\":\"c\",\"content\":\"Dine\"}]}"));
        replies.put("/bottom/getPageNav.do", ok("{\"pageNavList\":[{\"content\":\"Home\",\"linkUrl\":\"/h\"},{\"content\":\"Cards\",\"linkUrl\":\"/k\"}]}"));
        server = LocalServer.start(replies);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static String ok(String data) {
        return "{\"resultCode\":\"1\",\"responseData\":" + data + "}";
    }

    @Test
    public void homeShowsItsSections() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ViewPager banners = main.findViewById(R.id.viewPager);
        GridView plans = main.findViewById(R.id.id_gridFunction);
        TextView tips = main.findViewById(R.id.id_mapTitle);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        TextView quickEntry = main.findViewById(R.id.id_but1);
        LocalServer.waitFor(() -> banners.getAdapter() != null && plans.getAdapter() != null
                && tips.getText().length() > 0 && tabs.getTabCount() > 0 && quickEntry.getText().length() > 0);

        assertEquals("Offers", quickEntry.getText().toString());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount());
        assertEquals("U-Plan", ((TextView) main.findViewById(R.id.id_optimalPlanTitle)).getText().toString());
        assertEquals(2, plans.getAdapter().getCount());
        assertEquals("Tips", tips.getText().toString());
        assertEquals("Travel", ((TextView) main.findViewById(R.id.id_mapViewA).findViewById(R.id.id_title)).getText().toString());
        assertEquals(2, tabs.getTabCount());
    }
}
