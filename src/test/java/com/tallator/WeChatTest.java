/*
 * Checks the WeChat round trips. The game asks through UnityInterface.CallNative with an EventID,
 * and the answer arrives as an intent to WXEntryActivity or WXPayEntryActivity. That activity
 * finishes after sending the game a JSON message with eventID and ret. deliver plays a WeChat
 * answer by hand, and reply checks the activity that was started and the last game message.
 */
package com.tallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calleza.aishow.wxapi.WXEntryActivity;
import com.calleza.aishow.wxapi.WXPayEntryActivity;
import com.nativecall.EventID;
import com.nativecall.UnityInterface;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Test;

/** WeChat login, pay and mini program, answered through the wxapi entry activities. */
public class WeChatTest extends AppTest {
    /** Plays the WeChat app: starts the entry activity with its answer. */
    private static Activity deliver(Class<? extends Activity> entry, BaseResp resp) throws Exception {
        Bundle bundle = new Bundle();
        // The answer travels as the wx_* extras written by toBundle, the form the entry activities
        // read back.
        resp.toBundle(bundle);
        return start(new Intent(app(), entry).putExtras(bundle));
    }

    private static JSONObject reply(String eventID, Class<?> entry) throws Exception {
        Activity activity = follow();
        assertEquals(entry, activity.getClass());
        // The entry activity must already be finishing once it has handled the answer.
        assertTrue(activity.isFinishing());
        JSONObject reply = lastGameMessage();
        assertEquals(eventID, reply.getString("eventID"));
        return reply;
    }

    @Test
    public void loginPayAndMiniProgramComeBackDeclined() throws Exception {
        launch();
        // CallNative returns an empty string at once; the login result reaches the game later as a
        // message.
        assertEquals("", UnityInterface.CallNative(EventID.EVENT_WX_LOGIN, "{}"));
        JSONObject login = reply(EventID.EVENT_WX_LOGIN, WXEntryActivity.class);
        // Login is expected back as ERR_AUTH_DENIED (-4) with no code field, and pay and mini
        // program as ERR_USER_CANCEL (-2).
        assertEquals(BaseResp.ErrCode.ERR_AUTH_DENIED, login.getInt("ret"));
        assertFalse(login.has("code"));

        UnityInterface.CallNative(EventID.EVENT_WX_PAY, "{\"partnerId\": \"p1\", \"prepayId\": \"wx-prepay\","
                + " \"nonceStr\": \"n1\", \"timeStamp\": \"1700000000\", \"package\": \"Sign=WXPay\", \"sign\": \"s1\"}");
        JSONObject pay = reply(EventID.EVENT_WX_PAY, WXPayEntryActivity.class);
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, pay.getInt("ret"));

        UnityInterface.CallNative(EventID.EVENT_WX_MINI_PROGRAM, "{\"userName\": \"gh_mini\", \"path\": \"pages/shop\"}");
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, reply(EventID.EVENT_WX_MINI_PROGRAM, WXEntryActivity.class).getInt("ret"));
        // One message per request, three in all.
        assertEquals(3, game().size());
    }

    @Test
    public void grantedLoginReachesTheGameWithItsCode() throws Exception {
        launch();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code-1";
        // A granted answer carrying a code reaches the game as ret 0 with that code.
        assertTrue(deliver(WXEntryActivity.class, resp).isFinishing());
        JSONObject reply = lastGameMessage();
        assertEquals(0, reply.getInt("ret"));
        assertEquals("auth-code-1", reply.getString("code"));
    }

    @Test
    public void entryActivitiesTakeAnswersOfTheOtherKind() throws Exception {
        launch();
        SendAuth.Resp login = new SendAuth.Resp();
        // A login answer sent to the pay entry activity is not handled: the activity stays open
        // and the game gets nothing.
        assertFalse(deliver(WXPayEntryActivity.class, login).isFinishing());
        assertTrue(game().isEmpty());

        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_OK;
        // The general entry activity does handle a pay answer, and reports it under EVENT_WX_PAY.
        assertTrue(deliver(WXEntryActivity.class, pay).isFinishing());
        assertEquals(EventID.EVENT_WX_PAY, lastGameMessage().getString("eventID"));
        assertEquals(0, lastGameMessage().getInt("ret"));
    }
}
