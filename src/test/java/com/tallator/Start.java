package com.tallator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The app's start (the README's start command, not part of the test run): launches the app from
 * its launcher intent, then makes the game's calls in the file of
 * -Dcalls, one a line: a static method and its arguments split by spaces, the last taking the
 * rest of the line. A line "grant PERMISSION", "sim-ready" or "overlay-allowed" sets the device
 * up as its user would; a grant answers the game activity's pending request for it, as Android
 * does. Every activity the app starts is created in turn, as Android does.
 */
public class Start extends AppTest {
    @Test
    public void run() throws Exception {
        MainActivity main = launch();
        ShadowActivity.PermissionsRequest answered = null;
        String calls = System.getProperty("calls");
        for (String line : calls == null ? new String[0] : Files.readAllLines(Paths.get(calls)).toArray(new String[0])) {
            String[] words = line.trim().split(" ", 2);
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (words[0].equals("grant")) {
                shadowOf(app()).grantPermissions(words[1]);
                ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
                if (asked != null && asked != answered && Arrays.asList(asked.requestedPermissions).contains(words[1])) {
                    answered = asked;
                    main.onRequestPermissionsResult(asked.requestCode, new String[] {words[1]}, new int[] {PackageManager.PERMISSION_GRANTED});
                }
            } else if (words[0].equals("sim-ready")) {
                shadowOf(app().getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
            } else if (words[0].equals("overlay-allowed")) {
                ShadowSettings.setCanDrawOverlays(true);
            } else {
                String name = words[0].substring(words[0].lastIndexOf('.') + 1);
                Method method = Arrays.stream(Class.forName(words[0].substring(0, words[0].lastIndexOf('.'))).getMethods())
                        .filter(m -> m.getName().equals(name)).findFirst().get();
                Class<?>[] types = method.getParameterTypes();
                String[] args = words.length < 2 ? new String[0] : words[1].split(" ", types.length);
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = types[i] == int.class ? Integer.valueOf(args[i]) : types[i] == boolean.class ? Boolean.valueOf(args[i]) : args[i];
                }
                System.out.println("< " + method.invoke(null, values));
            }
            settle();
        }
    }

    private static void settle() throws Exception {
        int toasts = ShadowToast.shownToastCount();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                System.out.println("starts " + next.getComponent().getClassName());
                start(next);
            } else {
                System.out.println("leaves the app: " + next);
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
