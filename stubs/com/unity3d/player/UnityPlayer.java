/*
 * Stand-in for the Unity engine's player (not rebuilt here): the activity the game runs in, and
 * UnitySendMessage, which logs each message the game would receive.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("UnityPlayer", gameObject + "." + methodName + " <- " + message);
    }
}
