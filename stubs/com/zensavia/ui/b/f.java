// Stand-in for the host game SDK's order query, in place of the payment server: every order is
// unpaid until a test marks it paid. It has no inner classes: f$2 is a class of its own.
package com.zensavia.ui.b;

import android.app.Activity;

import com.zensavia.ui.bean.http.pay.QueryOrderResultBean;
import com.zensavia.ui.c.i;

import java.util.HashSet;
import java.util.Set;

public class f {
    private static final f INSTANCE = new f();
    public boolean a_12;
    private final Set<String> paidOrders = new HashSet<>();

    public static f a() {
        return INSTANCE;
    }

    public void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    public void queryOrder(Activity activity, String orderId, i listener) {
        if (paidOrders.contains(orderId)) {
            listener.onSuccess(new QueryOrderResultBean(orderId));
        } else {
            listener.onFailed(-1, "订单未支付");
        }
    }
}
