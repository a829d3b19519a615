/*
 * Holds a static provider selector, type, which showRewardVideo logs with the code id. When type
 * equals TYPE_CSJ, which is its starting value, it only logs an error pointing to the CSJ Unity
 * interface.
 */
package com.tallator.future;

import android.util.Log;

public class FutureManager {
    public static int type = 1;

    public static int TYPE_CSJ = 1;
    public static int TYPE_GDT = 2;
    public static int TYPE_JOOMOB = 3;
    public static int TYPE_MIDONG = 4;

    public static void showInteraction(String code,String w, String h) {
    }

    public static void hideBanner() {
    }

    public static void showBanner(String code,String w, String h) {
    }

    public static void showRewardVideo(String codeId) {
        Log.i("Unity", "type:" + type + " codeId:" + codeId);

        if (type == TYPE_CSJ) {
            Log.e("Unity","请调用CSJ Unity 接口");
        }
    }
}
