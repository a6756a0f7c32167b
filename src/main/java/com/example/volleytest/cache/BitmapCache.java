/*
 * In-memory LRU cache in which Volley's ImageLoader stores decoded bitmaps and looks them up by
 * its request key.
 */
package com.example.volleytest.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapCache implements ImageLoader.ImageCache {
    //创建一个Map容器
    private LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
        //复写sizeOf方法
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Size is counted in pixels, not bytes, so the 10×1024×1024 limit holds 10,485,760
            // pixels; a 640×480 bitmap uses 307,200 of them.
            return value.getWidth() * value.getHeight();
        }
    };


    @Override
    public Bitmap getBitmap(String key) {
        return memoryCache.get(key);//根据键取出对应的map集合的值
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);//添加到集合
    }
}
