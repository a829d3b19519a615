/*
 * Drives the three customer-service events through UnityInterface.CallNative and checks the log
 * lines under the Unicorn and KFUtils tags and the values kept in LocalStorage.
 */
package com.tallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nativecall.EventID;
import com.nativecall.UnityInterface;
import com.tallator.utils.LocalStorage;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Customer service: open the service screen, set the user, log out. */
public class CustomerServiceTest extends AppTest {
    /**
     * Collects the Unicorn log messages that start with prefix, oldest first.
     */
    private static List<String> unicorn(String prefix) {
        return ShadowLog.getLogsForTag("Unicorn").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
    }

    @Test
    public void openUiReachesTheServiceOnTheUiThreadOnlyWithAllFourKeys() throws Exception {
        launch();
        // Calling from a second thread and finding nothing logged until the main looper idles
        // shows the screen is opened on the UI thread.
        Thread game = new Thread(() -> UnityInterface.CallNative(EventID.EVENT_QIYU_OPEN_UI,
                "{\"title\": \"客服\", \"sourceUrl\": \"shop/7\", \"sourceTitle\": \"商店\", \"customInfo\": \"vip\"}"));
        game.start();
        game.join();
        assertTrue(unicorn("openServiceActivity").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("openServiceActivity title=客服 source=shop/7 | 商店 | vip"), unicorn("openServiceActivity"));

        // Without customInfo the screen is not opened, so the count stays at one.
        UnityInterface.CallNative(EventID.EVENT_QIYU_OPEN_UI, "{\"title\": \"客服\", \"sourceUrl\": \"shop/7\", \"sourceTitle\": \"商店\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, unicorn("openServiceActivity").size());
    }

    @Test
    public void setUserInfoStoresTheUserForTheNextStartAndLogoutEndsTheSessionAndForgetsIt() throws Exception {
        launch();
        UnityInterface.CallNative(EventID.EVENT_QIYU_SET_USERINFO,
                "{\"userId\": \"u-1\", \"nickName\": \"Ann \\\"A\\\"\", \"headUrl\": \"https://img.test/a.png\"}");
        // The second KFUtils message reports success even though the nickname holds escaped
        // quotes.
        assertEquals("setUserInfo success", ShadowLog.getLogsForTag("KFUtils").get(1).msg);
        UnityInterface.CallNative(EventID.EVENT_QIYU_SET_USERINFO, "{\"userId\": \"u-2\", \"nickName\": \"Ann\", \"headUrl\": \"\"}");
        // The second call replaces userId, but its empty headUrl keeps the stored one.
        assertEquals("u-2", LocalStorage.loadString("userId"));
        assertEquals("https://img.test/a.png", LocalStorage.loadString("headUrl"));

        // Running the application's onCreate again shows the stored headUrl fed into the service
        // config as rightAvatar.
        app().onCreate();
        List<String> configs = unicorn("config");
        assertEquals("config appKey=qiyu-app-key rightAvatar=https://img.test/a.png", configs.get(configs.size() - 1));

        UnityInterface.CallNative(EventID.EVENT_QIYU_LOGOUT, "{}");
        // Logout logs the current user and then clears both stored values to empty strings.
        assertEquals(List.of("logout userId=u-2"), unicorn("logout"));
        assertEquals("", LocalStorage.loadString("userId"));
        assertEquals("", LocalStorage.loadString("headUrl"));
    }
}
