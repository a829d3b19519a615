/*
 * Connects the game's three WeChat events to the WeChat SDK. The constructor builds the IWXAPI for
 * the wx_app_id meta-data, and Register must then run so the SDK knows the app and Event can route
 * the events here. dispatchEvent only sends a request. WeChat's answer comes back later as an
 * intent, which handleIntent or onNewIntent passes to an IWXAPIEventHandler, and the reply methods
 * turn such answers into JSON sent to the game.
 */
package com.tallator.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.nativecall.Event;
import com.nativecall.EventID;
import com.nativecall.IEventHandler;
import com.nativecall.UnityInterface;
import com.tallator.utils.UtilSystem;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat login, pay and mini program: sends the game's requests to WeChat and replies to the game
 * with WeChat's answers, which arrive in the wxapi activities.
 */
public class WeChatAPI implements IEventHandler {
    private static final String TAG = "WeChatAPI";
    private final String appId;
    private final IWXAPI api;

    public WeChatAPI(Activity activity) {
        appId = UtilSystem.getApplicationMetaData(activity.getApplication(), "wx_app_id");
        api = WXAPIFactory.createWXAPI(activity, appId, true);
    }

    /**
     * Event.AddHandler drops any earlier WeChatAPI first, so calling Register on a new instance
     * leaves only that instance handling WeChat events.
     */
    public void Register() {
        api.registerApp(appId);
        Event.AddHandler(this);
    }

    public void handleIntent(Activity activity, IWXAPIEventHandler handler) {
        // Uses the intent the activity was started with; onNewIntent below covers an intent
        // delivered to an activity that is already running.
        api.handleIntent(activity.getIntent(), handler);
    }

    public void onNewIntent(Intent intent, IWXAPIEventHandler handler) {
        api.handleIntent(intent, handler);
    }

    /**
     * ret is WeChat's errCode; code, the auth code, comes only with a granted login.
     */
    public void LoginResp(SendAuth.Resp resp) {
        Map<String, Object> data = new HashMap<>();
        data.put("ret", resp.errCode);
        // A refused or cancelled login sends only ret, so the game gets code only when ret is 0.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            data.put("code", resp.code);
        }
        send(EventID.EVENT_WX_LOGIN, data);
    }

    public void PayHandler(int errCode, String errStr) {
        Map<String, Object> data = new HashMap<>();
        data.put("ret", errCode);
        data.put("msg", errStr);
        send(EventID.EVENT_WX_PAY, data);
    }

    public void MiniAppOpenAppResp(BaseResp resp) {
        Map<String, Object> data = new HashMap<>();
        data.put("ret", resp.errCode);
        // resp must be a WXLaunchMiniProgram.Resp; any other BaseResp throws ClassCastException
        // here.
        data.put("extMsg", ((WXLaunchMiniProgram.Resp) resp).extMsg);
        send(EventID.EVENT_WX_MINI_PROGRAM, data);
    }

    private void send(String eventID, Map<String, Object> data) {
        // GenerateJson adds eventID to the data, so a granted login goes out as an object with
        // ret, code and eventID; if building the JSON fails, null is passed on.
        String json = Event.GenerateJson(eventID, data);
        Log.i(TAG, "reply: " + json);
        UnityInterface.SendMessageToUnity(json);
    }

    @Override
    public boolean isTriggered(String eventID) {
        return eventID.equals(EventID.EVENT_WX_LOGIN)
                || eventID.equals(EventID.EVENT_WX_PAY)
                || eventID.equals(EventID.EVENT_WX_MINI_PROGRAM);
    }

    /**
     * Login takes no data; pay takes partnerId, prepayId, nonceStr, timeStamp, package and sign;
     * the mini program takes userName, and optionally path and type. Missing pay or mini program
     * data sends nothing and answers null.
     */
    @Override
    public String dispatchEvent(String eventID, JSONObject eventData) {
        try {
            if (eventID.equals(EventID.EVENT_WX_LOGIN)) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                // The call returns before the user acts; the outcome reaches the game later
                // through LoginResp.
                api.sendReq(req);
            } else if (eventID.equals(EventID.EVENT_WX_PAY)) {
                PayReq req = new PayReq();
                // appId comes from the meta-data rather than the game's JSON.
                req.appId = appId;
                req.partnerId = eventData.getString("partnerId");
                req.prepayId = eventData.getString("prepayId");
                req.nonceStr = eventData.getString("nonceStr");
                req.timeStamp = eventData.getString("timeStamp");
                req.packageValue = eventData.getString("package");
                req.sign = eventData.getString("sign");
                api.sendReq(req);
            } else if (eventID.equals(EventID.EVENT_WX_MINI_PROGRAM)) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = eventData.getString("userName");
                // optString gives an empty path and optInt gives type 0 when the game leaves them
                // out.
                req.path = eventData.optString("path");
                req.miniprogramType = eventData.optInt("type");
                api.sendReq(req);
            } else {
                return null;
            }
            // An empty string only means the request went to the SDK, not that it succeeded.
            return "";
        } catch (JSONException e) {
            Log.e(TAG, eventID + ": " + e.getMessage());
            return null;
        }
    }
}
