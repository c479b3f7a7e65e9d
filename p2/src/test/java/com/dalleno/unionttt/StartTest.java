/*
 * Drives ActivityLoading under Robolectric through its consent dialog and the start checks that
 * come after it. Agreeing brings up the signature-check alert and starts no screen. A second start
 * shows no further consent dialog, which shows that the consent was saved. A separate test takes
 * the guide pictures the start keeps in its iconList field and hands them to ActivityGuide, then
 * checks its pager, its page dots and the jump to MainActivity. Declining is caught by a
 * SecurityManager that turns System.exit into an exception, so the test JVM keeps running.
 */
package com.dalleno.unionttt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dalleno.unionttt.activity.ActivityGuide;
import com.dalleno.unionttt.activity.ActivityLoading;
import com.dalleno.unionttt.activity.MainActivity;
import com.dalleno.unionttt.bean.BeanStartPicturesList;
import com.dalleno.unionttt.dialog.CustomNewDialog;
import com.dalleno.unionttt.utils.UserInfoUtils;
import com.dalleno.unionttt.view.CustomProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

/** The start: consent, then the checks; the signature check stops it (no certificate here). */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Jobs {

    @Test
    public void agreeSavesConsentAndTheSignatureCheckStopsTheStart() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityLoading loading = Robolectric.buildActivity(ActivityLoading.class).setup().get();
        // The consent dialog is already showing once setup() returns, so it is the latest dialog
        // here.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof CustomNewDialog && consent.isShowing());

        consent.findViewById(R.id.btn_base_ok).performClick();
        AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请前往官方渠道下载正版APP", shadowOf(check).getMessage());
        // Waits for the start's progress dialog to close, so that every activity the start
        // launches has been recorded before the loop below drains them.
        waitForStartPictures();
        // Drains every started intent; each one must be implicit (a null component), so no screen
        // of the app was opened.
        for (Intent started; (started = shadowOf(loading).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent()); // only permission requests, no screen
        }
        // The check alert is still up after the start finished loading, so it is what halts the
        // start.
        assertTrue(check.isShowing());

        // the next start skips the consent
        Robolectric.buildActivity(ActivityLoading.class).setup();
        // The shown-dialog list holds both starts, so a count of 1 means the second start showed
        // no consent dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomNewDialog).count());
        // A new alert object means the check runs again on every start, not only after consent.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != check);
        waitForStartPictures();
    }

    /** Beyond the check: the guide pictures the start picked from its answer, as it hands them to ActivityGuide. */
    @Test
    public void theStartPicksTheGuidePicturesAndTheGuideLeadsHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoUtils.setAllBISOSHITISHIKUANG("tishikuang");
        ActivityLoading loading = Robolectric.buildActivity(ActivityLoading.class).setup().get();
        // Read once by reflection: waitFor polls this same list object, so it only sees entries
        // the activity adds to this instance.
        List<BeanStartPicturesList> guide = ReflectionHelpers.getField(loading, "iconList");
        waitFor(() -> !guide.isEmpty());
        // the current guide pictures (fileType "1"), not the expired one nor the start advert
        assertEquals(List.of("/pic/guide-1.png", "/pic/guide-2.png"),
                guide.stream().map(BeanStartPicturesList::getFileUrl).collect(Collectors.toList()));

        ActivityGuide pages = open(ActivityGuide.class,
                new Intent(loading, ActivityGuide.class).putExtra("iconList", (Serializable) guide));
        ViewPager pager = pages.findViewById(R.id.viewpager);
        ViewGroup dots = pages.findViewById(R.id.viewGroup);
        assertEquals(2, pager.getAdapter().getCount());
        // With page 1 current, dot 1 must carry coupon_list_dot and dot 0 white_point.
        pager.setCurrentItem(1);
        assertEquals(R.mipmap.white_point, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.coupon_list_dot, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        pages.findViewById(R.id.id_jumpHomeText).performClick();
        assertEquals(MainActivity.class.getName(), next(pages).getComponent().getClassName());
        assertTrue(pages.isFinishing());
    }

    @Test
    public void disagreeEndsTheApp() {
        ActivityLoading loading = Robolectric.buildActivity(ActivityLoading.class).setup().get();
        SecurityManager before = System.getSecurityManager();
        // -1 marks "exit never called", so a call of exit(0) can be told apart from no call at
        // all.
        int[] exitStatus = {-1};
        // checkPermission allows everything, which includes restoring the old manager below;
        // checkExit records the status and throws, so System.exit comes back here as a
        // SecurityException.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_base_cancel).performClick();
            // fail throws an AssertionError, which the SecurityException catch below does not
            // swallow.
            fail("no exit");
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally so that later tests do not run under the trapping manager.
            System.setSecurityManager(before);
        }
        assertEquals(0, exitStatus[0]);
        assertTrue(loading.isFinishing());
        // The stored value stays "", so declining saves nothing.
        assertEquals("", UserInfoUtils.getParam("BIAOSHITISHI", ""));
    }

    /**
     * True only when the latest dialog is the progress dialog and it has been dismissed; a dialog
     * opened after it makes the wait go on.
     */
    private static void waitForStartPictures() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing());
    }
}
