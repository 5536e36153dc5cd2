// Stand-in for the host game SDK's entry: the host's server side, which logs each plugin method
// it is asked for and answers nothing of its own.
package com.zensavia.sdk;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.utils.SdkLogUtils;

public class ZensaVia {
    public static final String LOG_TAG = "ZensaVia";
    private static final ZensaVia INSTANCE = new ZensaVia();

    public static ZensaVia getInstance() {
        return INSTANCE;
    }

    public void invokePluginMethod(int type, String methodName) {
        SdkLogUtils.i(LOG_TAG, "invokePluginMethod " + type + " " + methodName);
    }

    public void invokePluginMethod(int type, String methodName, CustomData data) {
        SdkLogUtils.i(LOG_TAG, "invokePluginMethod " + type + " " + methodName + " " + data.toJSONString());
    }
}
