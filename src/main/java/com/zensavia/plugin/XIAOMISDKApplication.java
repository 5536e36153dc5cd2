/*
 * Offers the same relay as an Application subclass: attachBaseContext and onCreate each call the
 * platform superclass first, log, then hand the context or application to the XIAOMISDKManager
 * singleton.
 */
package com.zensavia.plugin;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class XIAOMISDKApplication extends Application {
   public static final  String LOG_TAG = "XIAOMISDKApplication";
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(LOG_TAG, "onCreate application");
        XIAOMISDKManager.getInstance().initAppCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The superclass call comes first so the base context is attached before the manager
        // receives it.
        super.attachBaseContext(base);
        Log.i(LOG_TAG, "attachBaseContext application");
        XIAOMISDKManager.getInstance().initAppAttachBaseContext(base);
    }
}
