package com.zensavia.plugin;

import android.util.Log;

public class XIAOMISDKConstants {
    /** SDK名称 */
    public static String SDK_NAME_XIAOMI = "xiaomisdk";
    //错误码
    public static int CODE_ERROR_EXCEPTION = -2010;


    /**
     * APP ID
     */
    public static String XIAOMISDK_APP_ID = "";
    /**
     * APP KEY
     */
    public static String XIAOMISDK_APP_KEY = "";


    /**
     * A null or empty key is logged as it is, so a missing key shows up; any other value is
     * printed as ***.
     */
    public static void paramsToString(String tag) {
        // the app key is masked so it never reaches the log
        Log.i(tag, "params: XIAOMISDK_APP_ID = " + XIAOMISDK_APP_ID + " XIAOMISDK_APP_KEY = "
                + (XIAOMISDK_APP_KEY == null || XIAOMISDK_APP_KEY.isEmpty() ? XIAOMISDK_APP_KEY : "***"));
    }
}
