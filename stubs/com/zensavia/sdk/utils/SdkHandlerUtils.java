// Stand-in for the host game SDK's thread helper: posts to a main-looper Handler.
package com.zensavia.sdk.utils;

import android.os.Handler;
import android.os.Looper;

public class SdkHandlerUtils {
    public static void runOnUiThread(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
