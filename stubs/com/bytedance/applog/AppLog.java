/*
 * Stand-in for the analytics SDK (the analytics service is not rebuilt here): it keeps the config
 * and the user id, and logs each event with its parameters and the user id instead of uploading
 * it. Events before init are dropped.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog";
    private static InitConfig config;
    private static boolean encryptAndCompress;
    private static String userUniqueId;

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.i(TAG, "init appId=" + initConfig.appId + " channel=" + initConfig.channel);
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void onEventV3(String event) {
        onEventV3(event, null);
    }

    public static void onEventV3(String event, JSONObject params) {
        if (config == null) {
            return;
        }
        Log.i(TAG, "event " + event + " params=" + params + " user=" + userUniqueId);
    }
}
