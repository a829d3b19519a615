/*
 * Handles Alipay payment requests that arrive on the nativecall Event bus. Register adds the
 * handler, isTriggered claims only EVENT_ALIPAY_PAY, and dispatchEvent calls pay with Unity's
 * current activity. pay reads orderInfo and runs the blocking PayTask.payV2 on a new thread, then
 * posts the result map to mHandler. On the handler's thread the status is parsed, a toast is
 * shown, and NotifyUnity sends ret 0 or -1 back to Unity.
 */
package com.tallator.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.tallator.utils.TToast;
import com.nativecall.Event;
import com.nativecall.EventID;
import com.nativecall.IEventHandler;
import com.nativecall.UnityInterface;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付宝平台API
 */
public class AlipayAPI implements IEventHandler {
    /**
     * What codes that tell pay results apart from auth results in mHandler. pay only ever posts
     * SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    public void Register() {
        Event.AddHandler(this);
    }

    public void pay(Activity activity, JSONObject data)
    {
        try {
            // If orderInfo is missing, getString throws and the catch below handles it. No thread
            // starts and Unity is never notified.
            final String orderInfo = data.getString("orderInfo");
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // payV2 blocks until the payment flow ends, which is why it runs on its own
                    // thread rather than the caller's.
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // The result map goes back through mHandler so parsing and toasts run on the
                    // handler's thread, not the worker thread.
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝事件过滤
     *
     * @param eventID
     * @return
     */
    @Override
    public boolean isTriggered(String eventID)
    {
        if( eventID.equals(EventID.EVENT_ALIPAY_PAY) )
        {
            return true;
        }

        return false;
    }

    /**
     * 支付宝支付事件
     *
     * @param eventID
     * @param eventData orderInfo
     * @return
     */
    @Override
    public String dispatchEvent(String eventID, JSONObject eventData)
    {
        if( eventID.equals(EventID.EVENT_ALIPAY_PAY) )
        {
            pay(UnityPlayer.currentActivity, eventData);
            // The empty string only marks the event as handled. The actual outcome reaches Unity
            // later through NotifyUnity.
            return "";
        }

        return null;
    }

    // 支付
    private Handler mHandler = new Handler() {
        // A Handler built with no Looper attaches to the thread that creates AlipayAPI. When that
        // is MainActivity.onCreate, handleMessage runs on the main thread.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    // Status "9000" counts as success. Any other value, such as "6001", takes the
                    // failure branch and reports -1.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        TToast.showToast("支付成功");
                        NotifyUnity(true);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        TToast.showToast("支付失败:" + payResult);
                        NotifyUnity(false);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Authorization succeeds only when the status is "9000" and the result code is
                    // "200". Either way only a toast is shown and Unity gets no message.
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        TToast.showToast("授权成功:" + authResult);
                    } else {
                        // 其他状态值则为授权失败
                        TToast.showToast("授权失败:" + authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    void NotifyUnity(boolean isSuccess)
    {
        Map<String, Object> data = new HashMap<>();
        // Success maps to 0 and failure to -1, so a failed payment sends the data map {ret: -1}
        // under EVENT_ALIPAY_PAY.
        int result = (isSuccess ? 0 : -1);
        data.put("ret", result);

        String json = Event.GenerateJson(EventID.EVENT_ALIPAY_PAY, data);
        Log.i("Unity", "LoginHandler: " + json);

        UnityInterface.SendMessageToUnity(json);
    }
}
