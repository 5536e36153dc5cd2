// Stand-in for the host game SDK's base activity: a loading dialog, a title and web helpers.
package com.zensavia.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

public class BaseActivity extends Activity {
    protected Activity mActivity;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        super.onCreate(savedInstanceState);
    }

    public void setTitle(String title) {
        super.setTitle(title);
    }

    public boolean isDialogShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void showLoadingDialog(boolean cancelable) {
        loadingDialog = ProgressDialog.show(this, null, "加载中…", true, cancelable);
    }

    public void dismissLoadingDialog() {
        if (isDialogShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void webViewOnDestory(WebView webView) {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    /** Opens an address that is not http(s) with the app that handles it; the web view keeps http(s). */
    public boolean checkWebJump(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
