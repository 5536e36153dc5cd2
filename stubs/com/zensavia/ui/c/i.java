// Stand-in for the host game SDK's order query listener.
package com.zensavia.ui.c;

import com.zensavia.ui.bean.http.pay.QueryOrderResultBean;

public interface i {
    void onSuccess(QueryOrderResultBean bean);

    void onFailed(int code, String message);
}
