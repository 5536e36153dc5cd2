/*
 * Checks how the developer ID and key reach MiCommplatform at app start, and how the key appears
 * in the log. The first test reruns the manifest Application's onCreate with nothing configured.
 * The second drives XIAOMISDKAppProxy with the host's developer info.
 */
package com.zensavia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.model.CustomData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationInitialisesMiWithoutDeveloperInfo() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof XIAOMISDKApplication);
        // The developer info and both constants are cleared, so onCreate gets no ID or key from
        // either place; ShadowLog.reset drops the logs from the earlier start.
        Sdk.getInstance().setDeveloperInfo(null);
        XIAOMISDKConstants.XIAOMISDK_APP_ID = "";
        XIAOMISDKConstants.XIAOMISDK_APP_KEY = "";
        ShadowLog.reset();
        app.onCreate();
        assertEquals("", MiCommplatform.getInstance().getAppInfo().getAppKey());
        // an empty key is logged as it is
        assertTrue(Logs.has(XIAOMISDKManager.LOG_TAG, "XIAOMISDK_APP_KEY = "));
        // The mask is not applied to an empty value, so no asterisks appear anywhere under the
        // tag.
        assertFalse(Logs.has(XIAOMISDKManager.LOG_TAG, "***"));
    }

    @Test
    public void hostProxyReadsDeveloperInfoAndMasksTheKey() {
        Application app = RuntimeEnvironment.getApplication();
        CustomData info = new CustomData();
        info.put("XIAOMISDK_APP_ID", "2882303761");
        info.put("XIAOMISDK_APP_KEY", "secret-key");
        Sdk.getInstance().setDeveloperInfo(info);
        XIAOMISDKAppProxy proxy = new XIAOMISDKAppProxy();
        proxy.onAppAttachBaseContext(app);
        proxy.onAppCreate(app);
        assertEquals("2882303761", MiCommplatform.getInstance().getAppInfo().getAppId());
        assertEquals("secret-key", MiCommplatform.getInstance().getAppInfo().getAppKey());
        // A key that is set is logged as *** after the ID. The next asserts check that it appears
        // neither in the plugin's log nor in MiCommplatform's.
        assertTrue(Logs.has(XIAOMISDKManager.LOG_TAG, "XIAOMISDK_APP_ID = 2882303761 XIAOMISDK_APP_KEY = ***"));
        assertFalse(Logs.has(XIAOMISDKManager.LOG_TAG, "secret-key"));
        assertFalse(Logs.has(MiCommplatform.LOG_TAG, "secret-key"));

        // an absent key keeps the value it had
        CustomData idOnly = new CustomData();
        idOnly.put("XIAOMISDK_APP_ID", "2882303762");
        Sdk.getInstance().setDeveloperInfo(idOnly);
        // onAppCreate can run again with new info and updates the ID in place.
        proxy.onAppCreate(app);
        assertEquals("2882303762", MiCommplatform.getInstance().getAppInfo().getAppId());
        assertEquals("secret-key", MiCommplatform.getInstance().getAppInfo().getAppKey());
    }
}
