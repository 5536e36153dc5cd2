// Stand-in for the host game SDK's result callback, through which the host reports login results.
package com.zensavia.sdk.core.callback;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.result.UserInfo;

public class DkResultCallback {
    public void loginSuccess(UserInfo userInfo) {
    }

    public void loginFail(int code, String msg) {
    }

    public void loginCancel() {
    }

    public void extendMethod(CustomData customData) {
    }
}
