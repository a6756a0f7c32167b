/*
 * Volley image cache backed by an in-memory LRU map keyed by image URL.
 */
package com.raldeto.myfooddirectoryapp.device;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public class ImageMemoryCache implements ImageCache {
    private LruCache<String, Bitmap> cache;

    public ImageMemoryCache() {
        // BitmapSizeLruCache measures entries in pixels, so this is 10,485,760 pixels (ten
        // 1024x1024 bitmaps), not bytes.
        int maxSize = 10 * 1024 * 1024;
        cache = new BitmapSizeLruCache(this,maxSize);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

}
