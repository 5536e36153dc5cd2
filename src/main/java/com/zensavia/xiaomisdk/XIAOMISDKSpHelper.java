/*
 * Keeps boolean flags in a private SharedPreferences file named by SP_NAME, reached through one
 * static preferences handle.
 */
package com.zensavia.xiaomisdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plugin's own flags, such as the stored user agreement, kept in the app's SharedPreferences.
 * init must run first; XIAOMISDKManager.initAppCreate calls it.
 */
public class XIAOMISDKSpHelper {
    private static final String SP_NAME = "xiaomisdk_sp";
    /**
     * This is null until init runs, so calling getBoolean or putBoolean before init throws
     * NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getBoolean that follows already sees the value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
