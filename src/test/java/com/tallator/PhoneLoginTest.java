/*
 * Checks one-step phone login through UnityInterface.CallNative under three device states set on
 * the shadows: permission missing, permission granted with a ready SIM, and no SIM. Replies are
 * read from what reached the game, and toasts and dialogs from Robolectric's shadows.
 */
package com.tallator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.nativecall.EventID;
import com.nativecall.UnityInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One-step phone login. */
public class PhoneLoginTest extends AppTest {
    /**
     * Sets the SIM state that the app's TelephonyManager reports.
     */
    private static void simState(int state) {
        shadowOf(app().getSystemService(TelephonyManager.class)).setSimState(state);
    }

    @Test
    public void withoutThePermissionLoginAsksForItAndGoesOnOnceGranted() throws Exception {
        MainActivity main = launch();
        // The call answers an empty string even though it only asks for the permission; the game
        // gets no reply until the grant.
        assertEquals("", UnityInterface.CallNative(EventID.EVENT_LOGIN_ONE_STEP, "{}"));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        assertTrue(game().isEmpty());

        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        simState(TelephonyManager.SIM_STATE_READY);
        // Robolectric does not answer the request itself, so the test passes the grant back with
        // the recorded request code, and login then goes on to reply.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(6001, lastGameMessage().getInt("code"));
    }

    @Test
    public void grantedLoginShowsLoadingThenRepliesTheFailure() throws Exception {
        launch();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        simState(TelephonyManager.SIM_STATE_READY);
        UnityInterface.CallNative(EventID.EVENT_LOGIN_ONE_STEP, "{}");
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog is already showing when CallNative returns.
        assertTrue(loading.isShowing());
        JSONObject reply = lastGameMessage();
        // By the time the reply has reached the game, the dialog is dismissed.
        assertFalse(loading.isShowing());
        assertEquals(EventID.EVENT_LOGIN_ONE_STEP, reply.getString("eventID"));
        assertEquals(-1, reply.getInt("ret"));
        assertEquals(6001, reply.getInt("code"));
    }

    @Test
    public void withNoSimReadyLoginToastsAndSendsNothing() throws Exception {
        launch();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        simState(TelephonyManager.SIM_STATE_ABSENT);
        UnityInterface.CallNative(EventID.EVENT_LOGIN_ONE_STEP, "{}");
        // Without a ready SIM the login stops with a toast carrying that text, and no reply is
        // sent.
        assertEquals("[2016],msg = 当前网络环境不支持认证", ShadowToast.getTextOfLatestToast());
        assertTrue(game().isEmpty());
    }
}
