/*
 * Bridges the host SDK's ISdkApiManager calls to MiCommplatform. initAppCreate loads the app id
 * and key from developer info into the static fields of XIAOMISDKConstants and initialises
 * MiCommplatform with them. init then registers the sub-SDK, installs result and activity
 * callbacks and passes user agreement on. login, pay and exitGame open MiCommplatform flows
 * against Sdk's current Activity, and their listeners turn result codes into ResultListenerHelper
 * events or follow-up plugin calls (channelLogin, channelPayQuery).
 */
package com.zensavia.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.callback.DkActivityCallback;
import com.zensavia.sdk.core.callback.DkResultCallback;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.plugin.support.DkDefault;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.xiaomisdk.ISdkApiManager;
import com.zensavia.xiaomisdk.XIAOMISDKSpHelper;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;

public class XIAOMISDKManager implements ISdkApiManager {
    public static final String LOG_TAG = "XIAOMISDKManager";
    /**
     * Created lazily by getInstance; the constructor is private, so every caller shares this one
     * object, which holds no fields of its own.
     */
    private static XIAOMISDKManager instance = null;


    private XIAOMISDKManager() {

    }

    /**
     * The first call creates the instance after a plain null check; later calls return the same
     * object.
     */
    public static XIAOMISDKManager getInstance() {
        if (instance == null) {
            instance = new XIAOMISDKManager();
        }
        return instance;
    }

    /**
     * 获取application配置参数
     *
     * @param application
     */
    public void checkConstants(Application application) {

        // If developer info is null or lacks a key, the matching constant keeps its current value.
        CustomData developerInfo = Sdk.getInstance().getDeveloperInfo(application);

        if (developerInfo != null) {

            if (developerInfo.contains("XIAOMISDK_APP_ID")) {
                XIAOMISDKConstants.XIAOMISDK_APP_ID = developerInfo.getString("XIAOMISDK_APP_ID");
            }

            if (developerInfo.contains("XIAOMISDK_APP_KEY")) {
                XIAOMISDKConstants.XIAOMISDK_APP_KEY = developerInfo.getString("XIAOMISDK_APP_KEY");
            }
        }

        // Logs after loading, so the logged values are the ones MiAppInfo will receive.
        XIAOMISDKConstants.paramsToString(LOG_TAG);
    }

    @Override
    public void initAppAttachBaseContext(Context context) {
        // Nothing is set up at attach time; all setup waits for initAppCreate, which has the
        // Application.
        Log.i(LOG_TAG, "initAppAttachBaseContext invoked");

    }

    @Override
    public void initAppCreate(Application application) {
        Log.i(LOG_TAG, "initAppCreate invoked");
        // checkConstants must run before the MiAppInfo setters below; otherwise
        // MiCommplatform.Init would get whatever id and key the constants held before.
        checkConstants(application);
        XIAOMISDKSpHelper.init(application);
        //初始化sdk
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(XIAOMISDKConstants.XIAOMISDK_APP_ID);
        appInfo.setAppKey(XIAOMISDKConstants.XIAOMISDK_APP_KEY);
        // Both listener methods are empty, so the init result and the splash end are ignored and
        // nothing here waits for them.
        MiCommplatform.Init(application, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> list, int i) {

            }

            @Override
            public void onMiSplashEnd() {

            }
        });

    }

    @Override
    public void init() {
        SdkLogUtils.i(LOG_TAG, "init invoked");
        // initSdk registers the sub-SDK, may invoke startup and passes user agreement, all before
        // the callbacks below are set.
        initSdk();
        // Success shows the float window and runs checkUpgrade, failure hides it, and cancel only
        // logs. Each override calls super first, so the superclass handling still runs.
        Sdk.getInstance().setDkResultCallback(new DkResultCallback() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                super.loginSuccess(userInfo);
                SdkLogUtils.i(LOG_TAG, "sdk loginSuccess");
                sdkLoginSuccess();
            }

            @Override
            public void loginFail(int code, String msg) {
                super.loginFail(code, msg);
                SdkLogUtils.i(LOG_TAG, "sdk loginFail");
                sdkLoginFail();
            }

            @Override
            public void loginCancel() {
                super.loginCancel();
                SdkLogUtils.i(LOG_TAG, "sdk loginCancel");
            }

            @Override
            public void extendMethod(CustomData customData) {
                super.extendMethod(customData);
            }
        });

        // Every lifecycle event only logs, except resume and pause, which call showFloatWindow and
        // hideFloatWindow; those two also only log.
        Sdk.getInstance().setActivityCallback(new DkActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                SdkLogUtils.i(LOG_TAG, "onActivityResult");
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                SdkLogUtils.i(LOG_TAG, "onCreate");
            }

            @Override
            public void onStart() {
                SdkLogUtils.i(LOG_TAG, "onStart");
            }

            @Override
            public void onResume() {
                SdkLogUtils.i(LOG_TAG, "onResume");
                showFloatWindow();
            }

            @Override
            public void onPause() {
                SdkLogUtils.i(LOG_TAG, "onPause");
                hideFloatWindow();
            }

            @Override
            public void onStop() {
                SdkLogUtils.i(LOG_TAG, "onStop");
            }

            @Override
            public void onRestart() {
                SdkLogUtils.i(LOG_TAG, "onRestart");
            }

            @Override
            public void onDestroy() {
                SdkLogUtils.i(LOG_TAG, "onDestroy");
            }

            @Override
            public void onNewIntent(Intent intent) {
                SdkLogUtils.i(LOG_TAG, "onNewIntent");
            }

            @Override
            public void onBackPressed() {
                SdkLogUtils.i(LOG_TAG, "onBackPressed");
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                SdkLogUtils.i(LOG_TAG, "onConfigurationChanged");
            }
        });
    }

    @Override
    public void login() {
        SdkLogUtils.i(LOG_TAG, "login invoked");

        // Any code not listed becomes loginFail with CODE_ERROR_EXCEPTION and the raw code
        // appended to the message, e.g. code 5 gives 登录失败5.
        MiCommplatform.getInstance().miLogin(Sdk.getInstance().getActivity(), new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                SdkLogUtils.i(LOG_TAG, "login code：" + code);
                switch (code) {
                    case 0:
                        //登录成功
                        SdkLogUtils.i(LOG_TAG, "login success");
                        // The host is not told of success here; the account goes to
                        // channelLoginVerifyResult, which hands it to the channelLogin plugin
                        // method.
                        channelLoginVerifyResult(accountInfo);
                        break;

                    case -18006:
                        //正在登陆
                        SdkLogUtils.i(LOG_TAG, "login executed");
                        // Only logs; no result event reaches the host for this code.
                        break;

                    case -12:
                        //登录取消
                        SdkLogUtils.i(LOG_TAG, "login cancel");
                        ResultListenerHelper.loginCancel();

                        break;
                    default:
                        //登录失败
                        SdkLogUtils.i(LOG_TAG, "login fail");
                        ResultListenerHelper.loginFail(XIAOMISDKConstants.CODE_ERROR_EXCEPTION, "登录失败" + code);

                        break;
                }
            }
        });
    }

    @Override
    public void channelLoginVerifyResult(Object result) {
        SdkLogUtils.i(LOG_TAG, "channelLoginVerifyResult invoked");
        try {
            // A result that is not MiAccountInfo fails the cast, and a null result fails at
            // getUid; both end in loginFail with the exception message.
            MiAccountInfo accountInfo = (MiAccountInfo) result;
            CustomData extra = new CustomData();
            // openid, access_token and userfrom form the payload passed to channelLogin; userfrom
            // is set to SDK_NAME_XIAOMI.
            extra.put("openid", accountInfo.getUid());
            extra.put("access_token", accountInfo.getSessionId());
            extra.put("userfrom", XIAOMISDKConstants.SDK_NAME_XIAOMI);
            // the session token is left out of the log
            SdkLogUtils.i(LOG_TAG, "channelLoginVerifyResult：openid = " + accountInfo.getUid());
            ZensaVia.getInstance().invokePluginMethod(0, "channelLogin", extra);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
            ResultListenerHelper.loginFail(XIAOMISDKConstants.CODE_ERROR_EXCEPTION, e.getMessage());
        }
    }

    @Override
    public void logout() {
        // Only logs; MiCommplatform is not called and no result event is raised.
        SdkLogUtils.i(LOG_TAG, "logout invoked");
    }

    @Override
    public void submitRoleInfo(RoleInfoParams roleInfo) {
        SdkLogUtils.i(LOG_TAG, "submitRoleInfo invoked");
        try {
            // The host's default submission runs first; if it throws, the MiCommplatform
            // submission is skipped and the exception is only logged.
            DkDefault.submitRoleInfo(roleInfo);
            RoleData data = new RoleData();
            // The level is turned into text with String.valueOf, e.g. 12 becomes "12".
            data.setLevel(String.valueOf(roleInfo.getRoleLevel()));
            data.setRoleId(roleInfo.getRoleId());
            data.setRoleName(roleInfo.getRoleName());
            data.setServerId(roleInfo.getServerId());
            data.setServerName(roleInfo.getServerName());
            data.setZoneId("");
            data.setZoneName("");
            MiCommplatform.getInstance().submitRoleData(Sdk.getInstance().getActivity(), data);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
    }

    @Override
    public void pay(CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "pay invoked");
        try {
            // Expects payParams, order_id and order_json_data carrying extInfo and totalPrice. A
            // missing entry, missing role info or a missing or non-numeric totalPrice throws, and
            // the catch below reports payFail -107.
            final PayParams payParams = (PayParams) customData.get("payParams");
            final String order_id = customData.getString("order_id");
            final String external = customData.getJSONObject("order_json_data").optString("extInfo");
            // totalPrice must be an integer string: "600" becomes 600, while "6.00" makes parseInt
            // throw NumberFormatException and ends in payFail.
            final int price = Integer.parseInt(customData.getJSONObject("order_json_data").optString("totalPrice"));
            SdkLogUtils.i(LOG_TAG, "pay：" + order_id + " " + external + " " + price);
            MiBuyInfo buyInfo = new MiBuyInfo();
            buyInfo.setCpOrderId(order_id);
            buyInfo.setCpUserInfo(external);
            buyInfo.setAmount(price);
            buyInfo.setPurchaseName(payParams.getProductName());
            // The role details go to MiCommplatform as string extras under fixed keys; numeric
            // fields are converted with String.valueOf.
            Bundle mBundle = new Bundle();
            mBundle.putString("balance", String.valueOf(payParams.getRoleInfo().getRoleBalance()));
            mBundle.putString("vip", String.valueOf(payParams.getRoleInfo().getRoleVip()));
            mBundle.putString("lv", String.valueOf(payParams.getRoleInfo().getRoleLevel()));
            mBundle.putString("partyName", payParams.getRoleInfo().getRolePartyName());
            mBundle.putString("roleName", payParams.getRoleInfo().getRoleName());
            mBundle.putString("roleId", payParams.getRoleInfo().getRoleId());
            mBundle.putString("serverName", payParams.getRoleInfo().getServerName());
            buyInfo.setExtraInfo(mBundle);
            // order_id is final so the listener can still use it when success calls
            // channelPayQuery after pay has returned.
            MiCommplatform.getInstance().miUniPay(Sdk.getInstance().getActivity(), buyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {
                    SdkLogUtils.i(LOG_TAG, "pay code：" + code);
                    switch (code) {
                        case 0://支付成功
                            SdkLogUtils.i(LOG_TAG, "pay success");
                            CustomData customData = new CustomData();
                            customData.put("order_id", order_id);
                            // The host is not told of success here; the order id is handed to the
                            // channelPayQuery plugin method instead.
                            ZensaVia.getInstance().invokePluginMethod(0, "channelPayQuery", customData);
                            break;
                        case -18004://支付取消
                            SdkLogUtils.i(LOG_TAG, "pay cancel");
                            ResultListenerHelper.payCancel();
                            break;
                        case -18006://处理中
                            SdkLogUtils.i(LOG_TAG, "pay executed");
                            // Only logs; no pay result event is raised for this code.
                            break;
                        default://支付失败
                            SdkLogUtils.i(LOG_TAG, "pay fail");
                            // Codes not listed become payFail with CODE_ERROR_EXCEPTION and the
                            // code appended, e.g. code 7 gives 支付失败7.
                            ResultListenerHelper.payFail(XIAOMISDKConstants.CODE_ERROR_EXCEPTION, "支付失败" + code);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
            // Any exception while building or sending the request is reported with the same -107
            // and 参数错误 the pay plugin uses for bad input.
            ResultListenerHelper.payFail(-107, "参数错误");
        }

    }

    @Override
    public void exitGame() {
        SdkLogUtils.i(LOG_TAG, "exitGame invoked");
        MiCommplatform.getInstance().miAppExit(Sdk.getInstance().getActivity(), new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only code 10001 ends the process through Sdk.killApp; any other code leaves the
                // game running.
                if (code == 10001) {
                    Sdk.getInstance().killApp();
                }
            }
        });
    }

    public void checkUpgrade() {
        SdkLogUtils.i(LOG_TAG, "checkUpgrade invoked");
    }

    /**
     * Passes the user's agreement to MiCommplatform for the given Activity; initSdk calls it with
     * Sdk's current Activity.
     */
    public void onUserAgreed(Activity activity) {
        MiCommplatform.getInstance().onUserAgreed(activity);
    }

    private void initSdk() {
        SdkLogUtils.i(LOG_TAG, "initSdk");
        //注册并初始化子SDK
        Sdk.getInstance().addInitSdk(Sdk.getInstance().getActivity(), XIAOMISDKConstants.SDK_NAME_XIAOMI, 1);
        // When SDK_DIRECT_STARTUP is false the startup plugin method is invoked here; otherwise no
        // startup call is made from this method.
        if (!SdkConstants.SDK_DIRECT_STARTUP) {
            SdkLogUtils.i(LOG_TAG, "initSdk to startup");
            ZensaVia.getInstance().invokePluginMethod(0, "startup");
        }
        // Runs on every init, whichever startup branch was taken.
        onUserAgreed(Sdk.getInstance().getActivity());

    }

    /**
     * Called on activity resume and after login success; it only logs.
     */
    private void showFloatWindow() {
        SdkLogUtils.i(LOG_TAG, "showFloatWindow invoked");

    }

    /**
     * Called on activity pause and after login failure; it only logs.
     */
    private void hideFloatWindow() {
        SdkLogUtils.i(LOG_TAG, "hideFloatWindow invoked");

    }

    //登录成功
    private void sdkLoginSuccess() {
        // Reached from the result callback's loginSuccess, after the superclass handling has run.
        SdkLogUtils.i(LOG_TAG, "sdkLoginSuccess invoked");
        showFloatWindow();
        checkUpgrade();
    }

    //登录失败
    private void sdkLoginFail() {
        SdkLogUtils.i(LOG_TAG, "sdkLoginFail invoked");
        hideFloatWindow();
    }
}
