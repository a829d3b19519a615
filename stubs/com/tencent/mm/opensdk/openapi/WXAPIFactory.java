/*
 * Stand-in for the WeChat open SDK (a sign-in and billing service, not rebuilt here). There is no
 * WeChat app on this machine, so sendReq answers as WeChat does when the user declines: it starts
 * the app's wxapi.WXEntryActivity (login, mini program) or wxapi.WXPayEntryActivity (pay) with a
 * response in the intent saying the login was denied or the pay or mini program was cancelled.
 * handleIntent reads such a response back and hands it to onResp.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i("WXAPI", "registerApp " + id);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                BaseResp resp = newResp(req.getType());
                if (resp == null) {
                    return false;
                }
                resp.transaction = req.transaction;
                boolean login = resp instanceof SendAuth.Resp;
                resp.errCode = login ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_USER_CANCEL;
                resp.errStr = login ? "user denied" : "user cancelled";
                Bundle bundle = new Bundle();
                resp.toBundle(bundle);
                String entry = resp instanceof PayResp ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
                Intent intent = new Intent().setClassName(context.getPackageName(), context.getPackageName() + entry)
                        .putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Log.i("WXAPI", "sendReq type " + req.getType() + " answered " + resp.errCode + " to " + entry);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle bundle = intent == null ? null : intent.getExtras();
                BaseResp resp = bundle == null ? null : newResp(bundle.getInt("wx_type"));
                if (resp == null) {
                    return false;
                }
                resp.fromBundle(bundle);
                handler.onResp(resp);
                return true;
            }
        };
    }

    private static BaseResp newResp(int type) {
        switch (type) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                return new SendAuth.Resp();
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                return new PayResp();
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                return new WXLaunchMiniProgram.Resp();
            default:
                return null;
        }
    }
}
