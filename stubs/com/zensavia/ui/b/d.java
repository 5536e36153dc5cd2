// Stand-in for the host game SDK's pay page address.
package com.zensavia.ui.b;

import com.zensavia.ui.helper.http.HttpApiHelper;

public class d {
    public static String getWebSdkPay() {
        return HttpApiHelper.WEB_HOST + "/sdk/pay";
    }
}
