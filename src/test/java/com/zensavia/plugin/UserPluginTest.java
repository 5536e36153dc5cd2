/*
 * Drives the user plugin's init, login, logout, account switch and role submission against
 * MiCommplatform, and reads outcomes from the logs. Creating the plugin queues its init on the
 * main looper, so every test idles before calling into it. Init registers the SDK, starts the host
 * unless direct startup is set, and installs activity and result callbacks that call
 * XIAOMISDKManager. A login answer goes either to the host's channelLogin or to
 * ResultListenerHelper as a cancel or a failure.
 */
package com.zensavia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mygame.tssg.MainActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.plugin.impl.IUserPlugin;
import com.zensavia.sdk.utils.GsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UserPluginTest {
    private IUserPlugin plugin;

    @Before
    public void createPlugin() throws Exception {
        // The game activity exists before the plugin is made. SDK_DIRECT_STARTUP is static, so it
        // is reset here before every construction.
        Robolectric.buildActivity(MainActivity.class).setup();
        SdkConstants.SDK_DIRECT_STARTUP = false;
        plugin = (IUserPlugin) Class.forName("com.zensavia.plugin.XIAOMISDKUserPlugin").newInstance();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initRegistersOnTheUiThreadAndInstallsCallbacks() {
        // Nothing is registered until the looper runs, which shows that init is posted rather than
        // run inside the constructor.
        assertFalse(Logs.has("Sdk", "addInitSdk"));
        idle();
        assertTrue(Logs.has("Sdk", "addInitSdk xiaomisdk 1"));
        assertTrue(Logs.has(ZensaVia.LOG_TAG, "startup"));
        assertTrue(Logs.has(MiCommplatform.LOG_TAG, "onUserAgreed"));
        // The activity callback installed by init shows the float window on resume and hides it on
        // pause.
        Sdk.getInstance().getActivityCallback().onResume();
        assertTrue(Logs.has(XIAOMISDKManager.LOG_TAG, "showFloatWindow invoked"));
        Sdk.getInstance().getActivityCallback().onPause();
        assertTrue(Logs.has(XIAOMISDKManager.LOG_TAG, "hideFloatWindow invoked"));
    }

    @Test
    public void directStartupSkipsTheHostStartup() throws Exception {
        idle();
        ShadowLog.reset();
        // With the flag set before this instance is built, its init still registers the SDK but
        // skips the host's startup.
        SdkConstants.SDK_DIRECT_STARTUP = true;
        Class.forName("com.zensavia.plugin.XIAOMISDKUserPlugin").newInstance();
        idle();
        assertTrue(Logs.has("Sdk", "addInitSdk xiaomisdk 1"));
        assertFalse(Logs.has(ZensaVia.LOG_TAG, "startup"));
    }

    @Test
    public void loginSuccessGoesToTheHostsChannelLogin() {
        idle();
        MiCommplatform.getInstance().setLoginResult(0, new MiAccountInfo("u100", "s200"));
        plugin.login(new CustomData());
        // The login answer is handled on the main looper, so channelLogin appears only after idle;
        // it carries the account ID as openid, the session as access_token and userfrom as
        // xiaomisdk.
        assertFalse(Logs.has(ZensaVia.LOG_TAG, "channelLogin"));
        idle();
        assertTrue(Logs.has(ZensaVia.LOG_TAG,
                "channelLogin {\"openid\":\"u100\",\"access_token\":\"s200\",\"userfrom\":\"xiaomisdk\"}"));
        // the host's verified login reaches the plugin's result callback
        Sdk.getInstance().getDkResultCallback().loginSuccess(new UserInfo());
        assertTrue(Logs.has(XIAOMISDKManager.LOG_TAG, "sdkLoginSuccess invoked"));
        // A successful login also makes the manager check for an upgrade.
        assertTrue(Logs.has(XIAOMISDKManager.LOG_TAG, "checkUpgrade invoked"));
    }

    @Test
    public void loginCodesOtherThanSuccess() {
        idle();
        plugin.login(null); // nothing set: the player closed the login
        idle();
        assertTrue(Logs.has(ResultListenerHelper.LOG_TAG, "loginCancel"));
        assertTrue(Logs.has(XIAOMISDKManager.LOG_TAG, "sdk loginCancel"));

        ShadowLog.reset();
        // With -18006 no result reaches ResultListenerHelper; with -102 the code is appended to a
        // -2010 failure, and the manager is told as well.
        MiCommplatform.getInstance().setLoginResult(-18006, null);
        plugin.login(null);
        idle();
        assertTrue(ShadowLog.getLogsForTag(ResultListenerHelper.LOG_TAG).isEmpty());

        MiCommplatform.getInstance().setLoginResult(-102, null);
        plugin.login(null);
        idle();
        assertTrue(Logs.has(ResultListenerHelper.LOG_TAG, "loginFail -2010 登录失败-102"));
        assertTrue(Logs.has(XIAOMISDKManager.LOG_TAG, "sdkLoginFail invoked"));
    }

    @Test
    public void logoutAndSwitchAccountRunTheManagersLogout() {
        idle();
        // logout returns null. Both logout and switchAccount post the manager's logout, so it runs
        // twice, and only after idle.
        assertNull(plugin.invokeMethod("logout", new CustomData()));
        plugin.invokeMethod("switchAccount", new CustomData());
        assertFalse(Logs.has(XIAOMISDKManager.LOG_TAG, "logout invoked"));
        idle();
        assertEquals(2, ShadowLog.getLogsForTag(XIAOMISDKManager.LOG_TAG).stream()
                .filter(item -> item.msg.equals("logout invoked")).count());
    }

    @Test
    public void submitRoleInfoHandsTheRoleToMi() {
        idle();
        CustomData data = new CustomData();
        data.put("roleInfoParams", GsonUtils.getGson().fromJson("{roleId:'r1',roleName:'Hero',roleLevel:12,"
                + "serverId:'s1',serverName:'Server 1'}", RoleInfoParams.class));
        plugin.invokeMethod("submitRoleInfo", data);
        idle();
        // The role is logged as JSON under DkDefault before Mi gets it; fields not given, such as
        // the zone, reach Mi's RoleData as empty strings.
        assertTrue(Logs.has("DkDefault", "\"roleId\":\"r1\""));
        assertTrue(Logs.has(MiCommplatform.LOG_TAG, "submitRoleData RoleData{level=12, roleId=r1, roleName=Hero, "
                + "serverId=s1, serverName=Server 1, zoneId=, zoneName=}"));
    }

    @Test
    public void submitRoleInfoWithoutParamsFails() {
        idle();
        CustomData noKey = new CustomData();
        CustomData nullParams = new CustomData();
        nullParams.put("roleInfoParams", null);
        // Null data, a missing key and a null value each fail with -107, and Mi's submitRoleData
        // is never called.
        for (CustomData data : new CustomData[]{null, noKey, nullParams}) {
            ShadowLog.reset();
            plugin.invokeMethod("submitRoleInfo", data);
            idle();
            assertTrue(Logs.has(ResultListenerHelper.LOG_TAG, "submitRoleInfoFail -107 参数错误"));
        }
        assertFalse(Logs.has(MiCommplatform.LOG_TAG, "submitRoleData"));
    }
}
