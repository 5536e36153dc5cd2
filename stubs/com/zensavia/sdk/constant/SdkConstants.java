// Stand-in for the host game SDK's settings, read by the splash and the manager; a host may set them.
package com.zensavia.sdk.constant;

public class SdkConstants {
    public static long SDK_SPLASH_DELAYED_TIME = 500;
    /** Permissions the splash asks for, split by "|". */
    public static String SDK_PERMISSION = "android.permission.READ_PHONE_STATE";
    public static String SDK_PERMISSION_NAME = "电话";
    public static boolean SDK_PERMISSION_IGNORE = false;
    public static boolean SDK_SPLASH_SHOW_LAYOUT = true;
    public static boolean SDK_DIRECT_STARTUP = false;
}
