/*
 * Receives WeChat SDK callbacks and hands each result to a WeChatAPI helper before closing.
 * onCreate builds the helper and passes it the launching intent with this activity as event
 * handler, and onNewIntent forwards later intents the same way. onResp routes on the response
 * type: login, mini-program launch and payment results each go to their own helper method, and
 * other types are only logged.
 */
package com.calleza.aishow.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tallator.wxapi.WeChatAPI;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private WeChatAPI weChatAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResp uses this field without a null check, so it must be set here before any response
        // can arrive.
        weChatAPI = new WeChatAPI(this);
        weChatAPI.handleIntent(this, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so later getIntent calls return this one rather
        // than the launching one.
        setIntent(intent);
        if (weChatAPI != null) {
            weChatAPI.onNewIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("Unity","onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i("Unity", "onResp");
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            weChatAPI.LoginResp((SendAuth.Resp) baseResp);
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            weChatAPI.MiniAppOpenAppResp(baseResp);
        }
        else if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.i(TAG, "errCode:" + baseResp.errCode + "##" + "errStr:" + baseResp.errStr);
            weChatAPI.PayHandler(baseResp.errCode, baseResp.errStr);
        }
        else {
            Log.i("Unity", "onResp no");
        }
        // Runs for every response type, unmatched ones included, so the activity closes after one
        // response.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
