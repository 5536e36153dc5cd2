/*
 * Relays the host application's attach-base-context and create callbacks, received through
 * DkApplicationProxy, to the XIAOMISDKManager singleton after logging each one; initAppCreate is
 * where the manager loads the app id and key and starts MiCommplatform.
 */
package com.zensavia.plugin;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zensavia.sdk.core.callback.DkApplicationProxy;

public class XIAOMISDKAppProxy implements DkApplicationProxy {
    public static final String LOG_TAG = "XIAOMISDKAppProxy";

    @Override
    public void onAppAttachBaseContext(Context context) {
        Log.i(LOG_TAG, "onAppAttachBaseContext：" + context);
        XIAOMISDKManager.getInstance().initAppAttachBaseContext(context);
    }

    @Override
    public void onAppCreate(Application app) {
        Log.i(LOG_TAG, "onAppCreate：" + app);
        XIAOMISDKManager.getInstance().initAppCreate(app);
    }
}
