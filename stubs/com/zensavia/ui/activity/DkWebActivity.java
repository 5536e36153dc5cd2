// Stand-in for the host game SDK's web page activity: a plain page that loads an address with its
// params.
package com.zensavia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class DkWebActivity extends BaseActivity {

    public static void openActivity(Activity activity, String url, String title, String params, boolean isPost, boolean showTitle) {
        Intent intent = new Intent(activity, DkWebActivity.class);
        intent.putExtra("url", url + params);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
