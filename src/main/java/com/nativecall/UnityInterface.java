package com.nativecall;

import com.unity3d.player.UnityPlayer;

/**
 * The bridge between the game and Java: the game calls CallNative, and Java replies through
 * SendMessageToUnity to the game object that listens for native messages.
 */
public class UnityInterface {
    public static final String GAME_OBJECT = "NativeCall";
    public static final String METHOD = "OnNativeMessage";

    public static String CallNative(String eventID, String json) {
        return Event.Dispatch(eventID, json);
    }

    public static void SendMessageToUnity(String json) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD, json);
    }
}
