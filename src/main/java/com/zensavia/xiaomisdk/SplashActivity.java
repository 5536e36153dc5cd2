/*
 * Gates entry into the game behind a runtime permission check and a one-time consent dialog, then
 * launches the game's main activity by class name. onCreate optionally shows a splash layout and,
 * after a short posted delay, loads the permission settings from SdkConstants and runs
 * requestPermission. Both the immediate check and onRequestPermissionsResult lead to
 * permissionSuccess or permissionFail. Success, or failure when ignoring is allowed, reaches
 * startEnterGame, which launches at once if consent was stored earlier and otherwise shows the
 * consent dialog. Confirming that dialog notifies XIAOMISDKManager, stores consent in
 * XIAOMISDKSpHelper and launches after postDelayedTime.
 */
package com.zensavia.xiaomisdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zensavia.plugin.XIAOMISDKManager;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.activity.DkWebActivity;
import com.zensavia.ui.bean.http.WebRequestBean;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.DialogHelper;
import com.zensavia.ui.helper.SpHelper;
import com.zensavia.ui.helper.http.HttpApiHelper;
import com.zensavia.ui.helper.http.HttpParamsHelper;
import com.zensavia.ui.view.custom.LongClickSpanTextView;

/**
 * 闪屏页：申请所需权限，展示用户协议及隐私政策，用户同意后进入游戏。
 */
public class SplashActivity extends Activity {

    /**
     * Concatenates to "XIAOMISplashActivity".
     */
    public static final String TAG = "XIAOMI" + SplashActivity.class.getSimpleName();

    /**
     * Delay passed to SdkHandlerUtils.postDelayed between the consent click and starting the game
     * activity.
     */
    protected long postDelayedTime = SdkConstants.SDK_SPLASH_DELAYED_TIME;
    /**
     * Held as a field so the anonymous listeners and spans can reach the activity without
     * qualifying this.
     */
    private Activity mThisActivity = this;
    /**
     * Starts empty, so with no configured permissions checkPermission finds nothing missing and
     * the flow goes straight to startEnterGame.
     */
    private String[] checkedPermissions = new String[0];
    /**
     * onRequestPermissionsResult ignores results that carry any other code.
     */
    private final int REQUEST_CODE = 21;
    private String permissionsName;
    /**
     * When true, denied permissions do not block entry into the game.
     */
    private boolean ignorePermissionGranted = false;

    /**
     * Below Android M, permissions are granted at install time, so success is reported without any
     * check.
     */
    private void requestPermission(String[] permissionsList) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean checkResult = checkPermission(permissionsList);
            if (!checkResult) {
                // The flag is written only after a denial while ignoring is allowed, so on later
                // launches the system prompt is skipped and permissionFail lets the player in
                // directly.
                boolean REQUEST_PERMISSIONS = SpHelper.getBoolean("IS_REQUEST_PERMISSIONS", false);
                if (REQUEST_PERMISSIONS) {
                    permissionFail(permissionsList);
                } else {
                    requestPermissions(permissionsList, REQUEST_CODE);
                }
            } else {
                permissionSuccess(permissionsList);
            }
        } else {
            permissionSuccess(permissionsList);
        }
    }

    /**
     * Returns true only if every permission is granted, stopping at the first missing one; an
     * empty array, or any version below M, yields true.
     */
    private boolean checkPermission(String[] checkArray) {
        boolean checkResult = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : checkArray) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    checkResult = false;
                    break;
                }
            }
            return checkResult;
        } else {
            return checkResult;
        }
    }

    private void permissionSuccess(String[] permissions) {
        startEnterGame();
    }

    private void permissionFail(String[] permissions) {
        if (ignorePermissionGranted) {//如果允许忽略权限。
            startEnterGame();
        } else {
            String message;
            // Falls back to a generic message when no permission display names are configured.
            if (TextUtils.isEmpty(permissionsName)) {
                message = "当前应用缺少必要权限。请点击“设置”-“权限”-打开所需权限。";
            } else {
                message = "当前应用缺少必要权限：" + permissionsName + "。请点击“设置”-“权限”-打开所需权限。";
            }
            DialogHelper.showPermissionDialog(this, message, true);
        }
    }

    /**
     * A single denial in grantResults sends the whole request to permissionFail; if grantResults
     * is empty the loop does nothing and the flow continues as a success.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (int permissionGranted : grantResults) {
                    if (permissionGranted != PackageManager.PERMISSION_GRANTED) {
                        permissionFail(permissions);
                        // permissionFail runs before the flag is written, so this launch already
                        // enters the game and the flag only affects later launches.
                        if (ignorePermissionGranted) {
                            SpHelper.putBoolean("IS_REQUEST_PERMISSIONS", true);
                        }
                        return;
                    }
                }
                permissionSuccess(permissions);
            } else {
                permissionSuccess(permissions);
            }
        }
    }

    /**
     * 检测是否设置需要请求的权限
     */
    private void checkPermissionList() {
        String permission = SdkConstants.SDK_PERMISSION;
        if (!TextUtils.isEmpty(permission)) {
            // The regex escape is needed because a bare "|" is alternation. "A|B" yields
            // {"A","B"}. When the constant is empty, checkedPermissions stays empty, which counts
            // as granted.
            checkedPermissions = permission.split("\\|");
        }

        // Both settings are read here, just before requestPermission, so permissionFail sees the
        // configured values.
        permissionsName = SdkConstants.SDK_PERMISSION_NAME;
        ignorePermissionGranted = SdkConstants.SDK_PERMISSION_IGNORE;
    }

    /**
     * Zero transition animations make the switch to the game activity instant.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Removes the exit animation, which also applies when the game launch or launcher re-entry
     * closes the splash.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 是否显示当前闪屏布局。
     *
     * @return false 不显示闪屏；true 显示当前定义好的闪屏
     */
    public boolean isShowLayout() {
        return SdkConstants.SDK_SPLASH_SHOW_LAYOUT;
    }

    /**
     * 是否直接进入游戏逻辑。
     *
     * @return false 不进入游戏；true 直接进入游戏
     */
    public boolean isDirectEnterGame() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 非任务栈根且由桌面启动时，直接关闭当前页
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                    // When the task already has a root activity, finishing here brings the running
                    // task forward instead of stacking a second splash on top of it.
                    finish();
                    return;
                }
            }
        }

        if (isShowLayout()) {
            // The layout ID is resolved by name at runtime through ResourcesUtils rather than
            // through a generated R field.
            setContentView(ResourcesUtils.getIdByName(mThisActivity, "layout", "dk_sdk_splash"));
        }

        // Posting defers the permission check until after onCreate returns and the optional layout
        // is set.
        SdkHandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermissionList();
                if (checkedPermissions != null) {
                    requestPermission(checkedPermissions);
                }
            }
        }, 100);
    }

    /**
     * Builds the consent dialog: the cancel button ends the app and the confirm button records
     * consent and starts the game.
     */
    private void showDialog() {
        Dialog dialog = new Dialog(mThisActivity, ResourcesUtils.getIdByName(mThisActivity, "style", "dk_sdk_customDialog_bgOpen"));
        View view = LayoutInflater.from(mThisActivity).inflate(ResourcesUtils.getIdByName(mThisActivity, "layout", "xiaomi_sdk_dialog_operation"), null);
        TextView tv_cancel = view.findViewById(ResourcesUtils.getIdByName(mThisActivity, "id", "tv_cancel"));
        TextView tv_confirm = view.findViewById(ResourcesUtils.getIdByName(mThisActivity, "id", "tv_confirm"));
        LongClickSpanTextView lcstv_agree = view.findViewById(ResourcesUtils.getIdByName(mThisActivity, "id", "lcstv_agree"));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining the terms terminates the whole app through Sdk rather than just
                // closing this screen.
                Sdk.getInstance().killApp();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the delayed launch so it is not left showing
                // while the game activity starts.
                dialog.dismiss();
                XIAOMISDKManager.getInstance().onUserAgreed(mThisActivity);
                // 记录用户已点击确定按钮
                XIAOMISDKSpHelper.putBoolean("IS_USER_AGREEMENT", true);
                // Consent is stored before the delayed launch, so if the launch fails the next
                // start goes straight to startGameActivity.
                SdkHandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startGameActivity();
                    }
                }, postDelayedTime);
            }
        });

        dialog.setContentView(view);
        // With back and outside touches disabled, the two buttons are the only way out of the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }

        //设置SpannableString
        setTextSpanClick(lcstv_agree);
    }

    /**
     * Builds the consent text from five pieces: the plain intro, the clickable user agreement
     * title, a grey joiner, the clickable privacy policy title and a grey closing sentence.
     */
    private void setTextSpanClick(LongClickSpanTextView lcstv_agree) {
        String agree1 = "我们非常重视您的个人信息和隐私保护，为了更好的保障您的个人权益，在您使用我们的产品前，请务必审慎阅读";
        lcstv_agree.setText(agree1);

        String agree2 = " 和 ";
        String agree21 = "《用户协议》";
        SpannableString spannableString21 = new SpannableString(agree21);
        ClickableSpan clickableSpan21 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPage(HttpApiHelper.getWebUserAgree(), "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // The color value is taken from a resource looked up by name, so the link color
                // comes from the packaged resources.
                ds.setColor(getResources().getInteger(ResourcesUtils.getIdByName(mThisActivity, "color", "dk_sdk_ff6905")));
            }
        };
        spannableString21.setSpan(clickableSpan21, 0, spannableString21.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops the tapped span from flashing a background color.
        lcstv_agree.setHighlightColor(Color.TRANSPARENT);
        lcstv_agree.append(spannableString21);

        SpannableString spannableString22 = new SpannableString(agree2);
        // The empty onClick makes this span inert; it exists only to apply the grey color and
        // remove the underline.
        ClickableSpan clickableSpan22 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getInteger(ResourcesUtils.getIdByName(mThisActivity, "color", "dk_sdk_555555")));
            }
        };
        spannableString22.setSpan(clickableSpan22, 0, spannableString22.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lcstv_agree.setHighlightColor(Color.TRANSPARENT);
        lcstv_agree.append(spannableString22);

        String agree3 = "《隐私政策》";
        SpannableString spannableString3 = new SpannableString(agree3);
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPage(HttpApiHelper.getWebPrivacyAgree(), "隐私政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getInteger(ResourcesUtils.getIdByName(mThisActivity, "color", "dk_sdk_ff6905")));
            }
        };
        spannableString3.setSpan(clickableSpan3, 0, spannableString3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lcstv_agree.setHighlightColor(Color.TRANSPARENT);
        lcstv_agree.append(spannableString3);

        String agree4 = "内的所有条款。如您同意以上协议内容，请点击“同意并继续”开始进行游戏！";
        SpannableString spannableString4 = new SpannableString(agree4);
        // Same inert pattern as the joiner, applied to the closing sentence.
        ClickableSpan clickableSpan4 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getInteger(ResourcesUtils.getIdByName(mThisActivity, "color", "dk_sdk_555555")));
            }
        };
        spannableString4.setSpan(clickableSpan4, 0, spannableString4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lcstv_agree.setHighlightColor(Color.TRANSPARENT);
        lcstv_agree.append(spannableString4);
        // Without LinkMovementMethod the TextView would not dispatch taps to the ClickableSpan
        // objects.
        lcstv_agree.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Serialises an empty WebRequestBean to JSON, lets HttpParamsHelper turn it into request
     * parameters, flattens those into a parameter string and opens the page with it in
     * DkWebActivity.
     */
    private void openPage(String url, String name) {
        HttpParamsHelper mHttpParams = new HttpParamsHelper(url, GsonUtils.getGson().toJson(new WebRequestBean()));
        String params = CommonHelper.getUrlObjectParams(mHttpParams.getHttpParams().getParams());
        DkWebActivity.openActivity(mThisActivity, url, name, params, false, true);
    }


    /**
     * Consent is kept in XIAOMISDKSpHelper, separate from the SpHelper flag used for permissions,
     * so the dialog appears only until the user has confirmed once.
     */
    private void startEnterGame() {
        boolean isUserAgreed = XIAOMISDKSpHelper.getBoolean("IS_USER_AGREEMENT", false);
        if (isUserAgreed) {
            startGameActivity();
        } else {
            showDialog();
        }
    }

    private void startGameActivity() {
        try {
            SdkLogUtils.i(TAG, "startGameActivity");
            // The game activity is loaded by its fully qualified name at runtime; if it cannot be
            // found or started, the exception is only logged and the splash stays open.
            Class<?> clz = Class.forName("com.mygame.tssg.MainActivity");
            SdkLogUtils.i(TAG, "GAME_ACTIVITY：" + clz);
            Intent intent = new Intent(mThisActivity, clz);
            mThisActivity.startActivity(intent);
            // Finishing the splash removes it from the back stack, so pressing back in the game
            // does not return here.
            mThisActivity.finish();
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
    }
}
