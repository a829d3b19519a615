/*
 * Stand-in for the QiYu customer-service SDK (its chat server is not rebuilt here). With no
 * chat server here, config keeps what it is given, openServiceActivity logs the screen it would
 * open, setUserInfo checks the user and answers through its callback, and logout ends that
 * user's session.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

import com.qiyukf.nimlib.sdk.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;

public class Unicorn {
    private static final String TAG = "Unicorn";
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static String userId;

    public static boolean config(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        appKey = key;
        options = ysfOptions;
        imageLoader = loader;
        Log.i(TAG, "config appKey=" + key + " rightAvatar="
                + (ysfOptions.uiCustomization == null ? null : ysfOptions.uiCustomization.rightAvatar));
        return key != null && !key.isEmpty();
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i(TAG, "openServiceActivity title=" + title + " source=" + source.uri + " | " + source.title + " | " + source.custom);
    }

    /**
     * Fails when config has not run with an app key; a user whose data is not a JSON array is an
     * exception.
     */
    public static void setUserInfo(YSFUserInfo userInfo, RequestCallback<Void> callback) {
        if (appKey == null || appKey.isEmpty()) {
            callback.onFailed(400);
            return;
        }
        try {
            new JSONArray(userInfo.data);
        } catch (JSONException e) {
            callback.onException(e);
            return;
        }
        userId = userInfo.userId;
        Log.i(TAG, "setUserInfo userId=" + userId);
        callback.onSuccess(null);
    }

    public static void logout() {
        Log.i(TAG, "logout userId=" + userId);
        userId = null;
    }
}
