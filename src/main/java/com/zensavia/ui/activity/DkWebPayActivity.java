/*
 * Hosts a web payment page: openActivity starts it with a parameter string, setupData posts that
 * string as the request body in a WebView, and a JavaScript bridge object is exposed to the page
 * under the name "zensavia". The WebViewClient shows a loading dialog when a page starts, hides it
 * on finish or any error, and routes navigations through checkWebJump. payOrderId records the
 * order, and queryOrder starts one delayed order query whose listener reports paySuccess or
 * payFail and closes the screen. If the activity is destroyed before any query has started, the
 * outcome is reported as payCancel.
 */
package com.zensavia.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.b.d;
import com.zensavia.ui.b.f;
import com.zensavia.ui.b.f$2;
import com.zensavia.ui.bean.http.pay.QueryOrderResultBean;
import com.zensavia.ui.c.i;
import com.zensavia.ui.helper.LoadingDialogHelper;
import com.zensavia.ui.helper.a.a;

public class DkWebPayActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "DkWebPayActivityTAG";


    private WebView wv_content;
    private ImageView iv_cancel;
    private ImageView iv_return;
    private TextView tv_title;

    /**
     * Stays null until payOrderId is called; queryOrder() does nothing while it is empty.
     */
    private String orderId = null;
    /**
     * Guard that lets queryOrder() start at most one query per activity instance, however many
     * times it is called.
     */
    private boolean isResumeToQueryOrder = false;
    private a jsForWebHelper;

    /**
     *是否正在加载url的页面，第一次开始log值为false
     */
    private boolean isLoadingUrl;
    /**
     * Set once a query has started; onDestroy reads it to decide whether to report payCancel,
     * because the query listener reports success or failure itself.
     */
    private boolean isQueryOrder = false;

    /**
     * A null activity or empty params starts nothing, so no pay result of any kind is reported for
     * that call.
     */
    public static void openActivity(Activity activity, String params) {
        if (activity != null && !TextUtils.isEmpty(params)) {
            Intent intent = new Intent(activity, DkWebPayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("urlParams", params);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_activity_web"));
        setupUI();
        setupData();
    }

    @Override
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    private void setupUI() {
        wv_content = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "wv_content"));
        iv_return = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "iv_return"));
        iv_cancel = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "iv_cancel"));
        tv_title = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_title"));
        setTitle("充值中心");
        iv_cancel.setOnClickListener(this);
        iv_return.setOnClickListener(this);
    }

    /**
     * A leading "?" is dropped, so a query string like "?a=1&b=2" is posted as the body "a=1&b=2".
     * When the extra is missing or empty, no page is loaded but the bridge object is still
     * attached.
     */
    private void setupData() {
        String urlParams = getIntent().getStringExtra("urlParams");
        if (!TextUtils.isEmpty(urlParams)&& urlParams.startsWith("?")) {
            urlParams = urlParams.substring(1);
        }
        initWebView(wv_content);

        if (!TextUtils.isEmpty(urlParams)) {
            wv_content.postUrl(d.getWebSdkPay(), urlParams.getBytes());
        }
        jsForWebHelper = new a(mActivity);
        wv_content.addJavascriptInterface(jsForWebHelper, "zensavia");
    }

    private void initWebView(WebView webView) {

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                SdkLogUtils.i(TAG, "onPageStarted");
                if (!isDialogShowing()) {
                    SdkLogUtils.i(TAG, "onPageStarted showLoadingDialog");
                    showLoadingDialog(true);
                }

                // shouldOverrideUrlLoading sets isLoadingUrl for navigations it has already
                // checked, so here checkWebJump runs only for loads that did not pass through it,
                // such as the first postUrl; the flag is then cleared for the next load.
                if (!isLoadingUrl) { //首次加载连接
                    checkWebJump(url);
                    SdkLogUtils.i(TAG, "onPageStarted：checkWebJump url " + url);
                }
                isLoadingUrl = false;//加载页面开始后为false
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                isLoadingUrl = true;
                boolean jump = checkWebJump(url);
                SdkLogUtils.i(TAG, "shouldOverrideUrlLoading：url " + url + "---jump " + jump);
                return jump;
            }

            // Newer API levels call this overload; it delegates to the String version so both
            // paths share the isLoadingUrl flag and the jump check.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
                SdkLogUtils.i(TAG, "onPageFinished");
            }

            // Every error callback keeps the WebView's default handling and only hides the loading
            // dialog, so a failed load never leaves the dialog showing.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                dismissLoadingDialog();
                SdkLogUtils.i(TAG, "onReceivedError1");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                dismissLoadingDialog();
                SdkLogUtils.i(TAG, "onReceivedError2");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                dismissLoadingDialog();
                SdkLogUtils.i(TAG, "onReceivedHttpError");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                dismissLoadingDialog();
                SdkLogUtils.i(TAG, "onReceivedSslError");
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // Downloads are only logged; nothing is fetched or handed to another app.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                SdkLogUtils.i(TAG, "onDownloadStart：url " + url);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        //设置字符编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        //允许js自动打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Every load goes to the network instead of using cached copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * The WebView is torn down before super.onDestroy, and both the activity's own dialog and the
     * LoadingDialogHelper dialog shown by queryOrder(String) are dismissed, since any exit path
     * ends here.
     */
    @Override
    protected void onDestroy() {
        webViewOnDestory(wv_content);
        super.onDestroy();
        SdkLogUtils.i(TAG, "onDestroy 支付页面关闭了" + orderId);
        dismissLoadingDialog();
        LoadingDialogHelper.dismissLoadingDialog();
        // Without a started query the payment counts as cancelled; for example, the user taps
        // iv_return before any order id arrives, finish() leads here, and payCancel is reported.
        if (!isQueryOrder) {
            ResultListenerHelper.payCancel();
            SdkLogUtils.i(TAG, "onDestroy payCancel");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wv_content != null) wv_content.onPause();
        SdkLogUtils.i(TAG, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wv_content != null) wv_content.onResume();
        SdkLogUtils.i(TAG, "onResume");
    }

    /**
     * Both buttons just finish the activity; the pay outcome is then decided in onDestroy.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == iv_return.getId()) {
            finish();
        } else if (v.getId() == iv_cancel.getId()) {
            finish();
        }
    }


    /**
     * Needs a non-empty orderId from payOrderId first; calls made before that are ignored and do
     * not use up the single allowed query.
     */
    public void queryOrder() {
        SdkLogUtils.i(TAG, "检查订单：" + orderId + "-------" + !isResumeToQueryOrder);
        if (!TextUtils.isEmpty(orderId)) {
            if (!isResumeToQueryOrder) {
                isResumeToQueryOrder = true;
                queryOrder(orderId);
            }
        }
    }

    public void payOrderId(String orderId) {
        this.orderId = orderId;
        SdkLogUtils.i(TAG, "payOrderId：" + orderId);
    }

    /**
     * isQueryOrder is set before anything else, so even if the activity is destroyed during the
     * delay, onDestroy no longer reports payCancel.
     */
    private void queryOrder(String orderId) {
        isQueryOrder = true;
        SdkLogUtils.i(TAG, "queryOrder：" + orderId);
        LoadingDialogHelper.showLoadingDialog(mActivity, false);
        f queryHelper = f.a();
        i listener = new i() {
            @Override
            public void onSuccess(QueryOrderResultBean bean) {
                // A null bean is still treated as success; paySuccess is reported either way.
                if (bean != null) {
                    SdkLogUtils.i(TAG, "查询订单成功：" + bean.toString());
                }
                ResultListenerHelper.paySuccess();
                // The isFinishing check keeps finish from being called again when the activity is
                // already closing.
                if (!isFinishing()) {
                    finish();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                SdkLogUtils.i(TAG, "查询订单失败：" + code + ":" + message);
                ResultListenerHelper.payFail(code, message);
                if (!isFinishing()) {
                    finish();
                }
            }
        };
        queryHelper.a_12 = false;
        // query the order after a one second delay
        SdkHandlerUtils.postDelayed(new f$2(queryHelper, mActivity, orderId, listener, queryHelper), 1000L);
    }

}
