// Stand-in for the host game SDK's core: the current activity, the developer info and the
// callbacks that the plugin installs.
package com.zensavia.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import com.zensavia.sdk.core.callback.DkActivityCallback;
import com.zensavia.sdk.core.callback.DkResultCallback;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.utils.SdkLogUtils;

/**
 * getDeveloperInfo ignores its application argument and returns whatever was last set, which is
 * null until then. killApp finishes the current activity, if one is set, and then kills the
 * process.
 */
public class Sdk {
    private static final Sdk INSTANCE = new Sdk();
    private Activity activity;
    private CustomData developerInfo;
    private DkResultCallback dkResultCallback;
    private DkActivityCallback activityCallback;

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public CustomData getDeveloperInfo(Application application) {
        return developerInfo;
    }

    public void setDeveloperInfo(CustomData developerInfo) {
        this.developerInfo = developerInfo;
    }

    public DkResultCallback getDkResultCallback() {
        return dkResultCallback;
    }

    public void setDkResultCallback(DkResultCallback dkResultCallback) {
        this.dkResultCallback = dkResultCallback;
    }

    public DkActivityCallback getActivityCallback() {
        return activityCallback;
    }

    public void setActivityCallback(DkActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    public void addInitSdk(Activity activity, String sdkName, int version) {
        SdkLogUtils.i("Sdk", "addInitSdk " + sdkName + " " + version + " " + activity);
    }

    public void killApp() {
        SdkLogUtils.i("Sdk", "killApp");
        if (activity != null) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
