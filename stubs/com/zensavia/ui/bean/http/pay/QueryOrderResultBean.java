// Stand-in for the host game SDK's order query result.
package com.zensavia.ui.bean.http.pay;

public class QueryOrderResultBean {
    private final String orderId;

    public QueryOrderResultBean(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "QueryOrderResultBean{orderId=" + orderId + "}";
    }
}
