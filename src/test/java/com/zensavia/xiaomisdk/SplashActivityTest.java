/*
 * Covers the launcher's SplashActivity from start to game: the task-root check, the permission
 * request and its answers, the agreement dialog with its links, and the hand-off to MainActivity.
 * Permission settings live in static SdkConstants fields, so each test sets them first. The stored
 * agreement is read from XIAOMISDKSpHelper and the stored permission request from SpHelper, and
 * both decide which steps a launch skips. Each launch sets up the activity and then idles 100 ms
 * so its posted steps run before the asserts.
 */
package com.zensavia.xiaomisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mygame.tssg.MainActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.zensavia.plugin.Logs;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.ui.activity.DkWebActivity;
import com.zensavia.ui.helper.SpHelper;
import com.zensavia.ui.helper.http.HttpApiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String PERMISSION = "android.permission.READ_PHONE_STATE";

    /**
     * These are static fields, so they are set again before every test rather than left at earlier
     * values.
     */
    @Before
    public void hostSettings() {
        SdkConstants.SDK_PERMISSION = PERMISSION;
        SdkConstants.SDK_PERMISSION_IGNORE = false;
    }

    private static ActivityController<SplashActivity> launcher() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, intent);
    }

    /**
     * The grant comes before setup so that the check made while the activity starts finds the
     * permission already held.
     */
    private static SplashActivity launch(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        }
        SplashActivity splash = launcher().setup().get();
        idleFor(100);
        return splash;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static <T extends View> T agreementView(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the latest dialog is not showing, so a dismissed agreement cannot pass
        // as present.
        assertTrue(dialog.isShowing());
        return dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(name, "id", dialog.getContext().getPackageName()));
    }

    @Test
    public void secondLauncherCopyCloses() {
        ActivityController<SplashActivity> controller = launcher();
        // A launcher copy that is not the task root finishes without requesting any permission.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        idleFor(100);
        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
    }

    @Test
    public void grantedPermissionShowsTheAgreementWithItsLinks() {
        SplashActivity splash = launch(true);
        assertNotNull(shadowOf(splash).getContentView());
        TextView agree = agreementView("lcstv_agree");
        Spanned text = (Spanned) agree.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The agreement text has four clickable spans, each link followed by one span. The links
        // at 0 and 2 are drawn in one colour and open their pages; the spans at 1 and 3 are drawn
        // in another.
        assertEquals(4, spans.length);
        String[] links = {"《用户协议》", "《隐私政策》"};
        String[] pages = {HttpApiHelper.getWebUserAgree(), HttpApiHelper.getWebPrivacyAgree()};
        for (int k = 0; k < 2; k++) {
            ClickableSpan link = spans[2 * k];
            assertEquals(links[k], text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
            TextPaint paint = new TextPaint();
            link.updateDrawState(paint);
            assertEquals(0xffff6905, paint.getColor());
            spans[2 * k + 1].updateDrawState(paint);
            assertEquals(0xff555555, paint.getColor());
            link.onClick(agree);
            Intent page = shadowOf(splash).getNextStartedActivity();
            assertEquals(DkWebActivity.class.getName(), page.getComponent().getClassName());
            // Each link opens DkWebActivity with its page URL plus a data query that holds a
            // percent-encoded empty JSON object.
            assertEquals(pages[k] + "?data=%7B%7D", page.getStringExtra("url"));
        }
    }

    @Test
    public void confirmStoresTheAgreementAndStartsTheGame() {
        SplashActivity splash = launch(true);
        TextView confirm = agreementView("tv_confirm");
        confirm.performClick();
        // Confirming dismisses the dialog, stores IS_USER_AGREEMENT and logs onUserAgreed under
        // MiCommplatform's tag. MainActivity starts only after SDK_SPLASH_DELAYED_TIME, and the
        // splash screen finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(XIAOMISDKSpHelper.getBoolean("IS_USER_AGREEMENT", false));
        assertTrue(Logs.has(MiCommplatform.LOG_TAG, "onUserAgreed"));
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(SdkConstants.SDK_SPLASH_DELAYED_TIME);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cancelKillsTheApp() {
        launch(true);
        TextView cancel = agreementView("tv_cancel");
        // Cancelling the agreement kills the app's process.
        cancel.performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void storedAgreementGoesStraightToTheGame() {
        // With the agreement stored, no dialog is shown and the game starts within the launch's
        // 100 ms idle.
        XIAOMISDKSpHelper.putBoolean("IS_USER_AGREEMENT", true);
        SplashActivity splash = launch(true);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noConfiguredPermissionGoesOnToTheAgreement() {
        // An empty permission means nothing is requested, and the launch goes on to the agreement.
        SdkConstants.SDK_PERMISSION = "";
        SplashActivity splash = launch(false);
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertNotNull(agreementView("lcstv_agree"));
    }

    @Test
    public void deniedPermissionShowsThePermissionDialog() {
        SplashActivity splash = launch(false);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The request uses code 21, and the results below are sent back with the same code and
        // permissions.
        assertEquals(21, request.requestCode);
        assertEquals(PERMISSION, request.requestedPermissions[0]);
        // A denial with ignore off shows an alert naming SDK_PERMISSION_NAME as missing and does
        // not record that permissions were requested.
        splash.onRequestPermissionsResult(21, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("当前应用缺少必要权限：" + SdkConstants.SDK_PERMISSION_NAME));
        assertFalse(SpHelper.getBoolean("IS_REQUEST_PERMISSIONS", false));

        // a grant in the system request goes on to the agreement
        splash.onRequestPermissionsResult(21, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(agreementView("lcstv_agree"));
    }

    @Test
    public void deniedButIgnoredGoesOnAndIsNotAskedAgain() {
        SdkConstants.SDK_PERMISSION_IGNORE = true;
        SplashActivity splash = launch(false);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // With ignore on, a denial shows no alert, records IS_REQUEST_PERMISSIONS in SpHelper and
        // goes on to the agreement.
        splash.onRequestPermissionsResult(21, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(agreementView("lcstv_agree"));
        assertTrue(SpHelper.getBoolean("IS_REQUEST_PERMISSIONS", false));

        // Because the request was recorded, a second launch does not ask again, even though the
        // permission is still not granted.
        SplashActivity next = launch(false);
        assertNull(shadowOf(next).getLastRequestedPermission());
        assertNotNull(agreementView("lcstv_agree"));
    }
}
