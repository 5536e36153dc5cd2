/*
 * Adapts generic user-plugin calls to XIAOMISDKManager: construction, login, logout, switchAccount
 * and submitRoleInfo each log and then post one call to the manager's singleton through
 * SdkHandlerUtils.runOnUiThread, so callers get no result back from these methods directly.
 * submitRoleInfo checks its CustomData first and reports failure through ResultListenerHelper with
 * code -107 when the role parameters are absent. isSupportMethod and invokeMethod let a host
 * dispatch by name through reflection, but only public methods taking a single CustomData can
 * actually be invoked that way.
 */
package com.zensavia.plugin;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.plugin.impl.IUserPlugin;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;

import java.lang.reflect.Method;

public class XIAOMISDKUserPlugin implements IUserPlugin {

    public static final String LOG_TAG = "XIAOMISDKUserPlugin";

    /**
     * Manager initialization is requested as soon as the plugin object is constructed, through the
     * same UI-thread posting used by every other call here.
     */
    public XIAOMISDKUserPlugin() {
        SdkLogUtils.i(LOG_TAG, "init invoked");
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XIAOMISDKManager.getInstance().init();
            }
        });
    }

    @Override
    public void login(CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "login invoked");
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XIAOMISDKManager.getInstance().login();
            }
        });
    }

    public void logout(CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "logout invoked");
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XIAOMISDKManager.getInstance().logout();
            }
        });
    }

    public void switchAccount(CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "switchAccount invoked");
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XIAOMISDKManager.getInstance().logout();
            }
        });
    }

    /**
     * Three paths end in code -107: a null customData, no "roleInfoParams" key, or a null value
     * under that key; only a non-null RoleInfoParams reaches the manager.
     */
    public void submitRoleInfo(CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "submitRoleInfo invoked");
        if (customData == null) {
            SdkLogUtils.i(LOG_TAG, "submitRoleInfo customData == null");
            ResultListenerHelper.submitRoleInfoFail(-107, "参数错误");
            return;
        }

        if (customData.contains("roleInfoParams")) {
            // The cast throws ClassCastException if another type is stored under this key, and
            // nothing in this method catches it.
            final RoleInfoParams roleInfoParams = (RoleInfoParams) customData.get("roleInfoParams");

            if (roleInfoParams != null) {
                SdkLogUtils.i(LOG_TAG, "submitRoleInfo：" + customData.toJSONString());
                SdkHandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        XIAOMISDKManager.getInstance().submitRoleInfo(roleInfoParams);
                    }
                });
            } else {
                SdkLogUtils.i(LOG_TAG, "submitRoleInfo roleInfoParams == null");
                ResultListenerHelper.submitRoleInfoFail(-107, "参数错误");
            }

        } else {
            SdkLogUtils.i(LOG_TAG, "submitRoleInfo customData == null");
            ResultListenerHelper.submitRoleInfoFail(-107, "参数错误");
        }
    }

    /**
     * Matches by name only, among all public methods including inherited ones, and ignores
     * parameter types, so "login" and also "toString" return true even though invokeMethod can
     * only call methods whose sole parameter is CustomData.
     */
    @Override
    public boolean isSupportMethod(String methodName) {

        SdkLogUtils.i(LOG_TAG, "isSupportMethod " + methodName);
        final Method[] methods = this.getClass().getMethods();

        boolean isSupport = false;

        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                isSupport = true;
                break;
            }
        }

        return isSupport;
    }

    /**
     * Looks up a public method named methodName with exactly one CustomData parameter and calls it
     * on this plugin; a missing method, an access error or an exception thrown inside the call is
     * logged and yields null, the same result a void method gives.
     */
    @Override
    public Object invokeMethod(String methodName, CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "invokeMethod " + methodName);
        Object returnResult = null;
        try {

            Method method = this.getClass().getMethod(methodName, CustomData.class);

            returnResult = method.invoke(this, customData);


        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }

        return returnResult;
    }
}
