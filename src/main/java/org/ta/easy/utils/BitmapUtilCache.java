/*
 * Keeps bitmaps under string keys in an LruCache whose budget and entry sizes are both in
 * kilobytes, evicting the least recently used ones when the total would pass the budget.
 */
package org.ta.easy.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of bitmaps by key, sized to an eighth of the heap.
 */
public class BitmapUtilCache {

    private final LruCache<String, Bitmap> mMemoryCache;

    public BitmapUtilCache() {
        // A 256 MB heap limit gives 262144 / 8 = 32768 KB; a 1080x1920 ARGB_8888 bitmap weighs
        // 8100 KB, so four fit.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // The first bitmap stored under a key is kept; a later one with that key is dropped.
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }
}
