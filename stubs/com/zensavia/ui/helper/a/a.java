// Stand-in for the host game SDK's JS helper, added to the pay page as "zensavia".
package com.zensavia.ui.helper.a;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zensavia.ui.activity.DkWebPayActivity;

public class a {
    private final DkWebPayActivity activity;

    public a(Activity activity) {
        this.activity = (DkWebPayActivity) activity;
    }

    @JavascriptInterface
    public void payOrderId(String orderId) {
        activity.runOnUiThread(() -> activity.payOrderId(orderId));
    }

    @JavascriptInterface
    public void queryOrder() {
        activity.runOnUiThread(activity::queryOrder);
    }
}
