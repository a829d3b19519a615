/*
 * Receives WeChat payment results and passes the error code and message to a WeChatAPI helper.
 * onCreate builds the helper and hands it the launching intent with this activity as handler, and
 * onNewIntent forwards later intents the same way.
 */
package com.calleza.aishow.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tallator.wxapi.WeChatAPI;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";
    private WeChatAPI weChatAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weChatAPI = new WeChatAPI(this);
        weChatAPI.handleIntent(this, this);

        Log.d(TAG, "onCreate ");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // No null check is needed here, because Android calls onCreate, which sets the field,
        // before onNewIntent.
        weChatAPI.onNewIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(TAG, "onReq OpenId:"+baseReq.openId +"#trans:"+baseReq.transaction );

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onPayFinish, errCode = " + baseResp.errCode);

        // Only payment responses are handled; any other type is just logged above, and the
        // activity stays open because finish sits inside this branch.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.i(TAG, "errCode:" + baseResp.errCode + "#errStr:" + baseResp.errStr+ "#trans:" +baseResp.transaction + "#openId:"+baseResp.openId);
            weChatAPI.PayHandler(baseResp.errCode, baseResp.errStr);
            finish();
        }
    }
    /**
     * Posts the toast to the UI thread, so it can be called from any thread; a null text shows
     * nothing.
     */
    void showToastTip(final String  txt){
        if (txt != null) {
            final Activity activity = this;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, txt, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
