/*
 * Checks each plugin's dispatch by method name: a method it offers is supported, an unknown name
 * is not, and invoking an unknown name returns null.
 */
package com.zensavia.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.plugin.impl.IPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginDispatchTest {

    @Test
    public void eachPluginAnswersForItsPublicMethodsOnly() throws Exception {
        String[][] plugins = {{"XIAOMISDKUserPlugin", "submitRoleInfo"}, {"XIAOMISDKPayPlugin", "channelPay"},
                {"XIAOMISDKGamePlugin", "exitGame"}};
        for (String[] plugin : plugins) {
            IPlugin instance = (IPlugin) Class.forName("com.zensavia.plugin." + plugin[0]).newInstance();
            assertTrue(instance.isSupportMethod(plugin[1]));
            assertFalse(instance.isSupportMethod("noSuchMethod"));
            assertNull(instance.invokeMethod("noSuchMethod", new CustomData()));
        }
        // The failed lookups do not throw; an exception is logged under the SdkLogUtils tag
        // instead.
        assertTrue(Logs.has("SdkLogUtils", "exception"));
    }
}
