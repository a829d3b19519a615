/*
 * Launches the app against the config server, then calls UnityInterface.CallNative as the game
 * would. It checks the replies through game() and lastGameMessage, which read what reached
 * UnityPlayer, and it also checks toasts and log tags. The Alipay reply arrives after CallNative
 * has returned, so those tests await a toast before reading it.
 */
package com.tallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.nativecall.EventID;
import com.nativecall.UnityInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The game's calls through UnityInterface: Alipay pay and analytics. */
public class BridgeTest extends AppTest {
    /** Plays an Alipay that took the money: the billing stand-in itself always answers unpaid. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    @Test
    public void unknownEventOrBadJsonAnswersNull() throws Exception {
        launch();
        assertNull(UnityInterface.CallNative("EVENT_NOBODY_TAKES", "{}"));
        // The JSON fails to parse before any handler is asked, so Dispatch logs it and answers
        // null.
        assertNull(UnityInterface.CallNative(EventID.EVENT_ALIPAY_PAY, "{orderInfo"));
        assertTrue(game().isEmpty());
    }

    @Test
    public void alipayPayComesBackUnpaid() throws Exception {
        launch();
        // An empty answer means the pay request was taken; the result comes later, so the test
        // waits for its toast before reading the reply.
        assertEquals("", UnityInterface.CallNative(EventID.EVENT_ALIPAY_PAY, "{\"orderInfo\": \"order-1\"}"));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
        JSONObject reply = lastGameMessage();
        assertEquals(EventID.EVENT_ALIPAY_PAY, reply.getString("eventID"));
        assertEquals(-1, reply.getInt("ret"));
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void alipayPayComesBackPaid() throws Exception {
        launch();
        UnityInterface.CallNative(EventID.EVENT_ALIPAY_PAY, "{\"orderInfo\": \"order-2\"}");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, lastGameMessage().getInt("ret"));
    }

    @Test
    public void alipayWithoutOrderInfoSendsNothing() throws Exception {
        launch();
        UnityInterface.CallNative(EventID.EVENT_ALIPAY_PAY, "{}");
        // With no reply to wait for, a fixed pause gives any background work time before checking
        // that the game got nothing.
        Thread.sleep(200);
        assertTrue(game().isEmpty());
    }

    @Test
    public void analyticsReachTheServiceOnlyAfterInit() throws Exception {
        launch();
        String event = "{\"event_id\": \"level_up\", \"level\": 3}";
        UnityInterface.CallNative(EventID.EVENT_HS_SEND_EVENT, event);
        // Before EVENT_HS_INIT the event produces no AppLog output.
        assertTrue(ShadowLog.getLogsForTag("AppLog").isEmpty());
        assertEquals("", UnityInterface.CallNative(EventID.EVENT_HS_INIT, "{}"));
        UnityInterface.CallNative(EventID.EVENT_HS_SET_USER_ID, "{\"user_id\": \"user-7\"}");
        UnityInterface.CallNative(EventID.EVENT_HS_SEND_EVENT, event);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppLog");
        // event_id becomes the event name and leaves params, and the user set after init is
        // attached.
        assertEquals("event level_up params={\"level\":3} user=user-7", logs.get(logs.size() - 1).msg);
    }
}
