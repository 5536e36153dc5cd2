// Stand-in for the host game SDK's order query task: runs f's query for an activity and order.
package com.zensavia.ui.b;

import android.app.Activity;

import com.zensavia.ui.c.i;

public class f$2 implements Runnable {
    private final f queryHelper;
    private final Activity activity;
    private final String orderId;
    private final i listener;

    public f$2(f outer, Activity activity, String orderId, i listener, f queryHelper) {
        this.queryHelper = queryHelper;
        this.activity = activity;
        this.orderId = orderId;
        this.listener = listener;
    }

    @Override
    public void run() {
        queryHelper.queryOrder(activity, orderId, listener);
    }
}
