package com.raldeto.myfooddirectoryapp.device;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 用来保存图片的对象，这里使用的是LruCache算法来自动管理图片
 * 缓存的图片总大小（按像素计）超过最大值之后，它将会自动删除LruCache中最久未使用的图片
 */
class BitmapSizeLruCache extends LruCache<String, Bitmap> {

    final ImageMemoryCache owner;

    /**
     * @param maxSize the maximum sum of the pixel counts of the cached bitmaps.
     */
    BitmapSizeLruCache(ImageMemoryCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Must be in the same unit as maxSize: a 100x200 bitmap counts 20,000 whatever its pixel
        // format.
        return pixelCount(key, value);
    }

    protected int pixelCount(String key, Bitmap value) {
        return value.getWidth() * value.getHeight();
    }
}
