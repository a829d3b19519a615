/*
 * Stand-in for the QiYu customer-service SDK (its chat server is not rebuilt here): what loads the images the service screen shows.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);
}
