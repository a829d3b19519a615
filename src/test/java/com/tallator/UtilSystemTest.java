/*
 * Exercises the static helpers that the game calls on UtilSystem and LocalStorage, plus the two
 * FileProvider authorities, mostly inside an app started by launch(). Privacy agreement is checked
 * against the app's version name and announced on the default EventBus, where a small subscriber
 * records it. The other tests read their results from Robolectric shadows: started intents, views
 * added to the window manager, toasts, the clipboard and the content resolver.
 */
package com.tallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import androidx.core.content.FileProvider;

import com.tallator.message.EventBusMessage;
import com.tallator.utils.LocalStorage;
import com.tallator.utils.UtilSystem;
import com.util.view.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The static calls the game makes on UtilSystem and LocalStorage, and the file providers. */
public class UtilSystemTest extends AppTest {
    /**
     * Collects the text of each EventBusMessage posted on the default bus, in delivery order, so
     * the test can see what agreePrivacy announces.
     */
    public static class PrivacyListener {
        final List<String> messages = new ArrayList<>();

        @Subscribe
        public void onMessage(EventBusMessage message) {
            messages.add(message.message);
        }
    }

    @Test
    public void privacyAgreementHoldsForItsVersionAndIsPosted() throws Exception {
        launch();
        PrivacyListener listener = new PrivacyListener();
        // Registered before agreeing so that both posts are caught, and unregistered at the end
        // because the default bus outlives the test.
        EventBus.getDefault().register(listener);
        assertFalse(UtilSystem.hasAgreePrivacy());
        // A version other than the app's own 1.0.6 (checked further down) does not count as
        // agreement. It is still posted, as the two-message list shows.
        UtilSystem.agreePrivacy("1.0.5");
        assertFalse(UtilSystem.hasAgreePrivacy());
        UtilSystem.agreePrivacy(UtilSystem.getAppVersionName());
        assertTrue(UtilSystem.hasAgreePrivacy());
        assertEquals(List.of("AGREE_PRIVACY", "AGREE_PRIVACY"), listener.messages);
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void webViewWithJsonLoadsTheUrlFullScreen() throws Exception {
        launch();
        UtilSystem.startWebViewWithJson("{\"url\": \"https://page.test/rules\", \"isFullScreen\": true}");
        Activity web = follow();
        assertEquals(WebViewActivity.class, web.getClass());
        // Setting isFullScreen to true must set FLAG_FULLSCREEN on the web activity's window.
        assertTrue((web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup content = web.findViewById(android.R.id.content);
        // The WebView is expected as the first child of the content frame and must have loaded the
        // url given in the JSON.
        assertEquals("https://page.test/rules", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void openAppStartsAnInstalledAppOrToasts() throws Exception {
        launch();
        // Registers an app with a MAIN/LAUNCHER activity in the shadow package manager, so that
        // openApp can find a launch intent for it.
        ComponentName game = new ComponentName("com.other.game", "com.other.game.Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(game, launcher);
        UtilSystem.openApp("com.other.game");
        assertEquals(game, shadowOf(app()).getNextStartedActivity().getComponent());
        UtilSystem.openApp("com.not.installed");
        // A package with no launchable activity gives this toast; the test waits for it rather
        // than checking at once.
        await(() -> "未安装APP".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openAppWithFloatBtnShowsTheButtonOnlyWithTheOverlayPermission() throws Exception {
        launch();
        ShadowWindowManagerImpl windows = Shadow.extract(app().getSystemService(WindowManager.class));
        // Counted first so that only views added by openAppWithFloatBtn are looked at.
        int before = windows.getViews().size();
        ShadowSettings.setCanDrawOverlays(false);
        UtilSystem.openAppWithFloatBtn("com.not.installed");
        // Without the overlay permission, only a toast appears and no view is added. The
        // XXPermissions stub reads this permission from Settings.canDrawOverlays.
        await(() -> "授权失败，您需要手动切换到APP".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, windows.getViews().size());
        ShadowSettings.setCanDrawOverlays(true);
        UtilSystem.openAppWithFloatBtn("com.not.installed");
        // With the permission, the button is added even though the target package is not
        // installed.
        assertEquals("返回", ((Button) windows.getViews().get(before)).getText().toString());
    }

    @Test
    public void systemHelpersCopyShareAndReadTheManifest() throws Exception {
        launch();
        UtilSystem.copyText("invite-code-9");
        assertEquals("invite-code-9", app().getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        UtilSystem.share("come and play");
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        // share starts a chooser; the text sits in the EXTRA_TEXT of the intent wrapped in its
        // EXTRA_INTENT.
        assertEquals("come and play", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("1.0.6", UtilSystem.getAppVersionName());
        assertEquals("local", UtilSystem.getApplicationMetaData(app(), "channel_id"));
        assertFalse(UtilSystem.getApplicationMetaBoolean(app(), "csj_is_banner_express"));
        // In this test setup, level 35 answers true and level 36 answers false.
        assertTrue(UtilSystem.isBiggerSysApi(35));
        assertFalse(UtilSystem.isBiggerSysApi(36));
    }

    /**
     * Runs without launch(). A deleted or cleared key reads back as an empty string, not null.
     */
    @Test
    public void localStorageDeletesOneKeyOrClearsAll() {
        LocalStorage.save("userId", "u-1");
        LocalStorage.save("headUrl", "a.png");
        LocalStorage.delete("userId");
        assertEquals("", LocalStorage.loadString("userId"));
        assertEquals("a.png", LocalStorage.loadString("headUrl"));
        LocalStorage.clearAll();
        assertEquals("", LocalStorage.loadString("headUrl"));
    }

    @Test
    public void eachFileProviderServesFilesUnderItsPaths() throws Exception {
        File file = new File(app().getFilesDir(), "crash.log");
        Files.write(file.toPath(), "log".getBytes(StandardCharsets.UTF_8));
        Uri bugly = FileProvider.getUriForFile(app(), "com.calleza.aishow.fileProvider", file);
        // This authority maps the files directory to the files path segment. Reading the URI back
        // through the content resolver shows that it serves the written bytes.
        assertEquals("content://com.calleza.aishow.fileProvider/files/crash.log", bugly.toString());
        assertEquals("log", new String(app().getContentResolver().openInputStream(bugly).readAllBytes(), StandardCharsets.UTF_8));

        File shot = new File(app().getExternalFilesDir(null), "shot.png");
        // The other authority maps the external files directory to external_files. The screenshot
        // file is never written; getUriForFile only builds the URI from the path.
        Uri mine = FileProvider.getUriForFile(app(), "com.calleza.aishow.myFileProvider", shot);
        assertEquals("content://com.calleza.aishow.myFileProvider/external_files/shot.png", mine.toString());
    }
}
