// Stand-in for the host game SDK's loading dialog: one at a time.
package com.zensavia.ui.helper;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialogHelper {
    private static ProgressDialog dialog;

    public static void showLoadingDialog(Activity activity, boolean cancelable) {
        dismissLoadingDialog();
        dialog = ProgressDialog.show(activity, null, "加载中…", true, cancelable);
    }

    public static void dismissLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
