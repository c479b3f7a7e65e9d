package com.dalleno.unionttt;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.dalleno.unionttt.activity.ActivityLoading;
import com.dalleno.unionttt.dialog.CustomNewDialog;
import com.dalleno.unionttt.utils.UserInfoUtils;
import com.dalleno.unionttt.view.CustomProgressDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The start: consent, then the checks; the signature check stops it (no certificate here). */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoadingTest {

    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // one guide picture: a start that passed the checks would open ActivityGuide
        server = LocalServer.start(Collections.singletonMap("/applicationStart/startPictures.do",
                "{\"resultCode\":\"1\",\"responseData\":{\"fileList\":[{\"fileType\":\"1\",\"fileUrl\":\"/g.png\",\"linkUrl\":\"/g\"}]}}"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void agreeSavesConsentAndTheSignatureCheckStopsTheStart() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityLoading loading = Robolectric.buildActivity(ActivityLoading.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof CustomNewDialog && consent.isShowing());

        consent.findViewById(R.id.btn_base_ok).performClick();
        AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请前往官方渠道下载正版APP", shadowOf(check).getMessage());
        waitForStartPictures();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        for (Intent started; (started = shadowOf(loading).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent()); // only permission requests, no screen
        }
        assertTrue(check.isShowing());

        // the next start skips the consent
        Robolectric.buildActivity(ActivityLoading.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomNewDialog).count());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != check);
        waitForStartPictures();
    }

    @Test
    public void disagreeEndsTheApp() {
        ActivityLoading loading = Robolectric.buildActivity(ActivityLoading.class).setup().get();
        SecurityManager before = System.getSecurityManager();
        int[] exitStatus = {-1};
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
            fail("no exit");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, exitStatus[0]);
        assertTrue(loading.isFinishing());
        assertEquals("", UserInfoUtils.getParam("BIAOSHITISHI", ""));
    }

    private static void waitForStartPictures() throws InterruptedException {
        LocalServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing());
    }
}
