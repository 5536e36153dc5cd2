/*
 * Payment plugin with a two-step flow. pay checks that payParams is present, adds
 * channel_json_data and forwards the data to the channelPayOrder plugin method. channelPay is
 * public but not an IPayPlugin override, so it is found by isSupportMethod and called through
 * invokeMethod. It requires order_json_data and posts the manager's pay onto the UI thread. Bad
 * input at either step is reported as payFail -107 with 参数错误. The reflective pair matches public
 * methods by name exactly as the game plugin does.
 */
package com.zensavia.plugin;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.plugin.impl.IPayPlugin;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;

import java.lang.reflect.Method;

public class XIAOMISDKPayPlugin implements IPayPlugin {
    public static final String LOG_TAG = "XIAOMISDKPayPlugin";

    public XIAOMISDKPayPlugin() {
        SdkLogUtils.i(LOG_TAG, "init invoked");
    }

    @Override
    public void pay(final CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "pay invoked");
        // A null customData and a missing payParams key both take the outer else branch and give
        // the same error.
        if (customData != null && customData.contains("payParams")) {
            PayParams payParams = (PayParams) customData.get("payParams");
            // The key may be present but hold null; that case is reported with the same -107
            // error.
            if (payParams != null) {
                // put changes the caller's CustomData object itself, so the entry is still there
                // after pay returns.
                customData.put("channel_json_data", "");
                SdkLogUtils.i(LOG_TAG, "pay：" + customData.toJSONString());
                ZensaVia.getInstance().invokePluginMethod(0, "channelPayOrder", customData);
            } else {
                SdkLogUtils.i(LOG_TAG, "pay payParams == null");
                ResultListenerHelper.payFail(-107, "参数错误");
            }
        } else {
            SdkLogUtils.i(LOG_TAG, "pay customData == null");
            ResultListenerHelper.payFail(-107, "参数错误");
        }
    }

    public void channelPay(final CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "channelPay invoked");
        // Only the presence of order_json_data is checked here; its extInfo and totalPrice are
        // parsed later in the manager's pay, where bad values also end in payFail -107.
        if (customData != null && customData.contains("order_json_data")) {
            SdkLogUtils.i(LOG_TAG, "channelPay：" + customData.toJSONString());
            // The manager's pay opens a MiCommplatform flow against the current Activity, so it is
            // posted through runOnUiThread.
            SdkHandlerUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XIAOMISDKManager.getInstance().pay(customData);
                }
            });
        } else {
            SdkLogUtils.i(LOG_TAG, "channelPay order_json_data == null");
            ResultListenerHelper.payFail(-107, "参数错误");
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        SdkLogUtils.i(LOG_TAG, "isSupportMethod " + methodName);
        boolean isSupport = false;
        Method[] methods = this.getClass().getMethods();
        for (Method method : methods) {
            // Name-only matching means channelPay, pay and inherited public Object methods all
            // report as supported.
            if (method.getName().equals(methodName)) {
                isSupport = true;
                break;
            }
        }
        return isSupport;
    }

    @Override
    public Object invokeMethod(String methodName, CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "invokeMethod " + methodName);
        Object result = null;
        try {
            // Only public methods taking a single CustomData can be called; any lookup or
            // invocation failure is logged and gives null.
            Method method = getClass().getMethod(methodName, CustomData.class);
            result = method.invoke(this, customData);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
        return result;
    }
}
