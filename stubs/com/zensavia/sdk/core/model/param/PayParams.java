// Stand-in for the host game SDK's payment bean, filled by the host.
package com.zensavia.sdk.core.model.param;

public class PayParams {
    private String productName;
    private RoleInfoParams roleInfo;

    public String getProductName() {
        return productName;
    }

    public RoleInfoParams getRoleInfo() {
        return roleInfo;
    }
}
