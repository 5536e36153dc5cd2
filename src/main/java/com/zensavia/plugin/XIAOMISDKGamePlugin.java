/*
 * Game plugin entry point for the host SDK. exitGame posts the manager's exit flow onto the UI
 * thread. isSupportMethod and invokeMethod let the host probe for any public method by name and
 * call it with a CustomData argument. The class keeps no state; all work is delegated to the
 * XIAOMISDKManager singleton.
 */
package com.zensavia.plugin;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.plugin.impl.IGamePlugin;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;

import java.lang.reflect.Method;

public class XIAOMISDKGamePlugin implements IGamePlugin {
    public static final String LOG_TAG = "XIAOMISDKGamePlugin";

    public XIAOMISDKGamePlugin() {
        SdkLogUtils.i(LOG_TAG, "init invoked");
    }

    @Override
    public void exitGame(CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "exitGame invoked");
        // Posted through SdkHandlerUtils.runOnUiThread, so the MiCommplatform exit call, which
        // takes the current Activity, runs there whatever thread exitGame was called on.
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XIAOMISDKManager.getInstance().exitGame();
            }
        });
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        SdkLogUtils.i(LOG_TAG, "isSupportMethod " + methodName);
        boolean isSupport = false;
        // getMethods lists public methods, inherited ones from Object included, and the match is
        // by name only with parameters ignored, so a name such as toString also counts as
        // supported.
        Method[] methods = this.getClass().getMethods();
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                isSupport = true;
                break;
            }
        }
        return isSupport;
    }

    @Override
    public Object invokeMethod(String methodName, CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "invokeMethod " + methodName);
        Object result = null;
        try {
            // The target must take exactly one CustomData parameter; a missing method, a wrong
            // signature or an exception thrown inside the target is logged and null is returned,
            // the same value a void target gives.
            Method method = getClass().getMethod(methodName, CustomData.class);
            result = method.invoke(this, customData);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
        return result;
    }
}
