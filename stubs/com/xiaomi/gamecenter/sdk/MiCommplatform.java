// Stand-in for the Mi game centre SDK's platform (sign-in and billing are not rebuilt): it keeps the
// app info and the last purchase, logs the rest and answers with the codes set on it. A login answers
// -12 (closed by the player) until an account is set; a payment answers -18003 (not paid) unless a
// test sets another code; the exit dialog answers 10001 (the player confirmed) unless another is set.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;

public class MiCommplatform {
    public static final String LOG_TAG = "MiCommplatform";
    private static MiCommplatform instance = new MiCommplatform(null);
    private final MiAppInfo appInfo;
    private MiBuyInfo buyInfo;
    private int loginCode = -12;
    private MiAccountInfo loginAccount;
    private int payCode = -18003;
    private int exitCode = 10001;

    private MiCommplatform(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        instance = new MiCommplatform(appInfo);
        Log.i(LOG_TAG, "Init appId = " + appInfo.getAppId());
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public MiAppInfo getAppInfo() {
        return appInfo;
    }

    public MiBuyInfo getBuyInfo() {
        return buyInfo;
    }

    /** What the player's next login answers. */
    public void setLoginResult(int code, MiAccountInfo account) {
        loginCode = code;
        loginAccount = account;
    }

    public void setPayCode(int code) {
        payCode = code;
    }

    public void setExitCode(int code) {
        exitCode = code;
    }

    public void onUserAgreed(Activity activity) {
        Log.i(LOG_TAG, "onUserAgreed " + activity);
    }

    public void submitRoleData(Activity activity, RoleData data) {
        Log.i(LOG_TAG, "submitRoleData " + data);
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Log.i(LOG_TAG, "miLogin " + loginCode);
        listener.finishLoginProcess(loginCode, loginAccount);
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        buyInfo = info;
        Log.i(LOG_TAG, "miUniPay " + info);
        listener.finishPayProcess(payCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.i(LOG_TAG, "miAppExit " + exitCode);
        listener.onExit(exitCode);
    }
}
