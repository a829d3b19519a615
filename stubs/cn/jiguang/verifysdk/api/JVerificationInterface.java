/*
 * Stand-in for the JVerification one-step login SDK (a sign-in service, not rebuilt here). There is no
 * operator gateway on this machine: init succeeds, checkVerifyEnable answers from the device's
 * real SIM state, and loginAuth answers later, on the main thread, that the login failed.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

public class JVerificationInterface {
    public static final int CODE_INIT_SUCCESS = 8000;
    public static final int CODE_LOGIN_FAILED = 6001;
    private static boolean initSuccess;

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, RequestCallback<String> callback) {
        initSuccess = true;
        callback.onResult(CODE_INIT_SUCCESS, "init success");
    }

    public static boolean checkVerifyEnable(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static void clearPreLoginCache() {
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener, AuthPageEventListener pageListener) {
        Log.i("JVerification", "loginAuth: no operator gateway here");
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onResult(CODE_LOGIN_FAILED, "no operator gateway", ""));
    }
}
