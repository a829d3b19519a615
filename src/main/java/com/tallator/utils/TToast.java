/*
 * Posts a short toast to the main looper with the application context, so callers on any thread
 * need no activity.
 */
package com.tallator.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tallator.UnionApplication;

/**
 * Shows a short toast from any thread.
 */
public class TToast {
    public static void showToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(UnionApplication.application, msg, Toast.LENGTH_SHORT).show());
    }
}
