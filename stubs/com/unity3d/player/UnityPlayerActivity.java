/*
 * Stand-in for the Unity engine's player activity (not rebuilt here): it shows no game, and makes
 * itself UnityPlayer.currentActivity as the engine does.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
