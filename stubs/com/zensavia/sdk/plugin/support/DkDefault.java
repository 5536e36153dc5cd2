// Stand-in for the host game SDK's default handlers.
package com.zensavia.sdk.plugin.support;

import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.sdk.utils.SdkLogUtils;

public class DkDefault {
    public static void submitRoleInfo(RoleInfoParams roleInfo) {
        SdkLogUtils.i("DkDefault", "submitRoleInfo " + GsonUtils.getGson().toJson(roleInfo));
    }
}
