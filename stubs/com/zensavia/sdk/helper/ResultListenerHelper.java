// Stand-in for the host game SDK's result reporting: logs each result; login results also reach
// the plugin's DkResultCallback.
package com.zensavia.sdk.helper;

import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.callback.DkResultCallback;
import com.zensavia.sdk.utils.SdkLogUtils;

/**
 * Pay and role results are only logged and reach no callback. Login results are dropped after
 * logging when no DkResultCallback is set.
 */
public class ResultListenerHelper {
    public static final String LOG_TAG = "ResultListenerHelper";

    public static void loginCancel() {
        SdkLogUtils.i(LOG_TAG, "loginCancel");
        DkResultCallback callback = Sdk.getInstance().getDkResultCallback();
        if (callback != null) {
            callback.loginCancel();
        }
    }

    public static void loginFail(int code, String msg) {
        SdkLogUtils.i(LOG_TAG, "loginFail " + code + " " + msg);
        DkResultCallback callback = Sdk.getInstance().getDkResultCallback();
        if (callback != null) {
            callback.loginFail(code, msg);
        }
    }

    public static void payCancel() {
        SdkLogUtils.i(LOG_TAG, "payCancel");
    }

    public static void payFail(int code, String msg) {
        SdkLogUtils.i(LOG_TAG, "payFail " + code + " " + msg);
    }

    public static void paySuccess() {
        SdkLogUtils.i(LOG_TAG, "paySuccess");
    }

    public static void submitRoleInfoFail(int code, String msg) {
        SdkLogUtils.i(LOG_TAG, "submitRoleInfoFail " + code + " " + msg);
    }
}
