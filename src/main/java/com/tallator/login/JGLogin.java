/*
 * Connects one-tap phone-number login through the JVerification SDK to Unity. The constructor
 * registers the object with Event as the handler for the ids that isTriggered accepts. Login first
 * initialises the SDK if needed, then checks the phone-state permission and network support, shows
 * a full-window loading dialog, and opens the SDK's authorisation page styled by
 * getDialogPortraitConfig. The SDK result is handled on the UI thread, where the dialog is
 * dismissed and, unless the user cancelled, a JSON message built by Event.GenerateJson is sent to
 * Unity. The alertDialog field is shared between showLoadingDialog and dismissLoadingDialog.
 */
package com.tallator.login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.nativecall.Event;
import com.nativecall.EventID;
import com.nativecall.IEventHandler;
import com.nativecall.UnityInterface;
import com.td.sdktest.R;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class JGLogin implements IEventHandler {

    private Application application;
    private static String TAG = "JGLogin";
    private AlertDialog alertDialog;

    /**
     * Result codes compared against the code passed to the loginAuth listener: success sends the
     * token to Unity, cancel sends nothing, and any other code is reported as an error.
     */
    public static final int CODE_LOGIN_FAILED = 6001;// 登录失败
    public static final int CODE_LOGIN_SUCCESS = 6000;// 登录成功
    public static final int CODE_LOGIN_CANCELD = 6002;// 用户操作取消登录
    public static final String KEY_ERROR_CODE = "error_code";// 返回码的key值
    public static final String KEY_ERORRO_MSG = "error_msg";// 错误信息的key值

    public static final int FETCH_TOKEN_SUCCESS = 2000;
    // 校验一致性
    public static final int VERIFY_CONSISTENT = 9000;

    /**
     * Request code for the phone-state permission; it must match the value given in the
     * AfterPermissionGranted annotation.
     */
    public static final int READ_PHONE_STATE = 101;

    public JGLogin(Application application) {
        this.application = application;
        Event.AddHandler(this);
    }

    /**
     * Initialises JVerification with debug mode on, but only while the SDK does not report a
     * successful init, so later calls from LoginOneStep or the init event skip it; the init result
     * is only logged.
     */
    public void Init() {
        if (!JVerificationInterface.isInitSuccess()) {
            JVerificationInterface.setDebugMode(true);
            JVerificationInterface.init(application, new RequestCallback<String>() {
                @Override
                public void onResult(int code, String result) {
                    Log.d(TAG, "JVerificationInterface code:" + code + " msg:" + result);

                }
            });
        }
    }

    /**
     * Runs again when READ_PHONE_STATE, the code passed to requestPermissions below, is granted:
     * MainActivity hands this handler to EasyPermissions, which calls only methods without
     * parameters.
     */
    @AfterPermissionGranted(READ_PHONE_STATE)
    public void LoginOneStep() {
        LoginOneStep(UnityPlayer.currentActivity);
    }

    /**
     * Each failed check returns early without telling Unity. A missing permission starts a request
     * and returns, and the no-argument overload picks up after a grant. A refused runtime check or
     * an unsupported network only shows a toast.
     */
    public void LoginOneStep(final Activity context) {
        // 安卓6.0需要权限
        Init();
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        if (!EasyPermissions.hasPermissions(context, perms)) {
            EasyPermissions.requestPermissions(context, "一键登录请求申请获取手机识别码权限", READ_PHONE_STATE, perms);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "[2016],msg = 当前缺少权限", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (!JVerificationInterface.checkVerifyEnable(context)) {
            Toast.makeText(context, "[2016],msg = 当前网络环境不支持认证", Toast.LENGTH_SHORT).show();
            return;
        }

        JVerificationInterface.clearPreLoginCache();

        // The loading dialog is shown before loginAuth and dismissed only inside the result
        // callback, so it covers the window until the SDK reports a result.
        showLoadingDialog(context);

        JVerifyUIConfig uiConfig = getDialogPortraitConfig(context);
        // The same config is passed as both the portrait and the landscape config, so the auth
        // page keeps one layout in either orientation.
        JVerificationInterface.setCustomUIWithConfig(uiConfig, uiConfig);
        JVerificationInterface.loginAuth(context, true, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, final String operator) {
                // 成功时content为登录token，不写入日志
                Log.d(TAG, "[" + code + "]message=" + (code == CODE_LOGIN_SUCCESS ? "<token>" : content) + ", operator=" + operator);
                // The result is handled on the activity's UI thread, where the loading dialog was
                // created and shown.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // On success, content holds the token and is sent with ret 0. Any code
                        // other than success or cancel is sent with ret -1 together with content
                        // and the code, so Unity tells the two apart by ret.
                        if (code == CODE_LOGIN_SUCCESS) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("ret", 0);
                            map.put("token", content);
                            String json = Event.GenerateJson(EventID.EVENT_LOGIN_ONE_STEP, map);
                            Log.e(TAG, "onResult: loginSuccess");
                            UnityInterface.SendMessageToUnity(json);
                        } else if (code == CODE_LOGIN_CANCELD) {
                            // 用户取消时不通知Unity
                        } else {
                            Log.e(TAG, "onResult: loginError");
                            Map<String, Object> map = new HashMap<>();
                            map.put("ret", -1);
                            map.put("token", content);
                            map.put("code", code);
                            String json = Event.GenerateJson(EventID.EVENT_LOGIN_ONE_STEP, map);
                            Log.e(TAG, "onResult: loginError" + json);

                            UnityInterface.SendMessageToUnity(json);
                        }
                    }
                });

            }
        }, new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                Log.d(TAG, "[onEvent]. [" + cmd + "]message=" + msg);
            }
        });
    }

    /**
     * Dismisses any dialog still showing before creating a new one, because the field holds only
     * one reference and an overwritten dialog could no longer be dismissed.
     */
    public void showLoadingDialog(Activity activity) {
        dismissLoadingDialog();
        alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes search and back key presses so they never reach the dialog's default
                // key handling while login runs.
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        alertDialog.show();
        // The custom layout is set after show, because an AlertDialog installs its own content
        // when first shown, which would replace a layout set earlier.
        alertDialog.setContentView(R.layout.loading_alert);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent dialog covers the whole window.
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so both the result callback and
     * showLoadingDialog can call it unconditionally.
     */
    public void dismissLoadingDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Sizes the auth dialog from the shorter screen side, so the same width results in portrait
     * and landscape.
     */
    JVerifyUIConfig getDialogPortraitConfig(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        // Example: a 1080x1920 px screen at density 3.0 gives the shorter side 1080 px; 1080 / 3.0
        // + 0.5 truncates to 360, so the dialog below is 300 wide and 300 high.
        int widthDp = px2dip(context, size.x > size.y ? size.y : size.x);

        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder();

        uiConfigBuilder.setDialogTheme(widthDp - 60, 300, 0, 0, false);
        uiConfigBuilder.setLogoOffsetY(15);
        uiConfigBuilder.setNumFieldOffsetY(104)
                .setNumberColor(Color.BLACK);
        uiConfigBuilder.setSloganOffsetY(135);
        uiConfigBuilder.setSloganTextColor(0xFFD0D0D9);

        uiConfigBuilder.setPrivacyOffsetY(15);
        uiConfigBuilder.setCheckedImgPath("jverification_cb_chosen");
        uiConfigBuilder.setUncheckedImgPath("jverification_cb_unchosen");
        uiConfigBuilder.setNumberColor(0xFF222328);
        uiConfigBuilder.setPrivacyState(true);
        uiConfigBuilder.setLogBtnImgPath("jverification_demo_selector_btn_main");
        uiConfigBuilder.setLogBtnOffsetY(180);

        uiConfigBuilder.setLogBtnText("一键登录");
        uiConfigBuilder.setLogBtnHeight(44);
        uiConfigBuilder.setLogBtnWidth(250);

        uiConfigBuilder.setAppPrivacyColor(0xFFBBBCC5, 0xFF8998FF);
        uiConfigBuilder.setPrivacyText("登录即同意《", "》并使用本机号码登录");
        uiConfigBuilder.setPrivacyCheckboxHidden(false);
        uiConfigBuilder.setPrivacyTextCenterGravity(true);
        uiConfigBuilder.setPrivacyTextSize(12);
        uiConfigBuilder.setPrivacyState(false);
        uiConfigBuilder.setPrivacyCheckboxSize(15);
        uiConfigBuilder.setPrivacyCheckboxInCenter(true);

        //    设置自定义关闭按钮图标
        ImageView iv = new ImageView(context);
        // A close icon in the top-right corner with a 10 dp margin on the top and right, added to
        // the auth page through addCustomView.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, dp2Pix(context, 10), dp2Pix(context, 10), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        iv.setLayoutParams(lp);

        iv.setImageResource(R.drawable.jverification_btn_close);
        uiConfigBuilder.addCustomView(iv, true, null);

        return uiConfigBuilder.build();
    }

    /**
     * Converts pixels to density-independent pixels rounded to the nearest whole number: adding
     * 0.5 before the int cast turns 359.6 into 360 instead of 359.
     */
    static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Converts dp to pixels with the same rounding: 10 dp at density 2.75 is 27.5, plus 0.5 gives
     * 28. If reading the density throws, the dp value is returned unscaled.
     */
    static int dp2Pix(Context context, float dp) {
        try {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        } catch (Exception e) {
            return (int) dp;
        }

    }

    @Override
    public boolean isTriggered(String eventId) {
        return eventId.equals(EventID.EVENT_JG_INIT) ||
            eventId.equals(EventID.EVENT_LOGIN_ONE_STEP);
    }

    /**
     * The login id returns an empty string right after the flow starts, before the SDK result
     * arrives; that result later reaches Unity through SendMessageToUnity. The init id runs Init
     * and falls through to null, as does any other id.
     */
    @Override
    public String dispatchEvent(String eventId, JSONObject jsObj) {
        if (eventId.equals(EventID.EVENT_JG_INIT)) {
            Init();
        } else if (eventId.equals(EventID.EVENT_LOGIN_ONE_STEP)) {
            LoginOneStep(UnityPlayer.currentActivity);
            return "";
        }
        return null;
    }
}
