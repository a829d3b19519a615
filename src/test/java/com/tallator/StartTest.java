/*
 * Drives the app's start path under Robolectric, from the launcher intent to MainActivity, under
 * different privacy and remote-config states set through the inherited configBody and configStatus
 * fields. Every test but the first agrees to privacy for the current version name before it starts
 * the app. The splash tests step the main looper by hand so they can time the splash.
 */
package com.tallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.config.ConfigManager;
import com.tallator.utils.UtilSystem;
import com.td.sdktest.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends AppTest {
    @Test
    public void launchReachesMainActivityWhilePrivacyIsNotAgreed() throws Exception {
        MainActivity main = launch();
        // The launched MainActivity must be the very instance held in UnityPlayer.currentActivity.
        assertSame(main, UnityPlayer.currentActivity);
    }

    @Test
    public void auditingGoesStraightToMain() throws Exception {
        UtilSystem.agreePrivacy(UtilSystem.getAppVersionName());
        configBody = "{\"auditing\": true, \"splashWeight\": {\"1\": 100}}";
        assertNotNull(launch());
    }

    @Test
    public void failedFetchGoesStraightToMain() throws Exception {
        UtilSystem.agreePrivacy(UtilSystem.getAppVersionName());
        configStatus = 500;
        assertNotNull(launch());
        // Reset to 200 so that the second launch gets the unparsable body rather than another
        // error status.
        configStatus = 200;
        configBody = "not json";
        assertNotNull(launch());
    }

    @Test
    public void csjSplashShowsThenGoesToMainAfterItsTimeout() throws Exception {
        UtilSystem.agreePrivacy(UtilSystem.getAppVersionName());
        Activity splash = start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        await(() -> splash.findViewById(R.id.splash_container) != null);
        // Fourteen seconds after the container appears, nothing has started yet. One more second
        // starts MainActivity, so the splash timeout falls between 14 and 15 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertNull(shadowOf(app()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashWeightNeverPicksATypeOfWeightZero() throws Exception {
        UtilSystem.agreePrivacy(UtilSystem.getAppVersionName());
        configBody = "{\"splashWeight\": {\"1\": 0, \"2\": 3, \"3\": 0}}";
        start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // Wait until the fetched weights are in use before drawing. With weights 0, 3 and 0, only
        // key 2 has any share, so all 200 draws must give 2.
        await(() -> ConfigManager.getInstance().getSplashKeyByWeight() == 2);
        for (int i = 0; i < 200; i++) {
            assertEquals(2, ConfigManager.getInstance().getSplashKeyByWeight());
        }
    }
}
