package com.tallator;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Loads the customer-service screen's images through Glide. Blocks, so it is called off the main
 * thread; a failed load gives null.
 */
public class GlideImageLoader implements UnicornImageLoader {
    private final Application context;

    public GlideImageLoader(Application context) {
        this.context = context;
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        try {
            return Glide.with(context).load(uri).asBitmap().into(width, height).get();
        } catch (Exception e) {
            Log.e("GlideImageLoader", "load " + uri + " failed: " + e);
            return null;
        }
    }
}
