// Stand-in for the host game SDK's preferences: booleans kept in the app's SharedPreferences.
package com.zensavia.ui.helper;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class SpHelper {
    private static SharedPreferences preferences() {
        return ActivityThread.currentApplication().getSharedPreferences("zensavia_sdk", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
