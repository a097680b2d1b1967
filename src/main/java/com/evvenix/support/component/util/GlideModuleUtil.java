/*
 * Glide setup that gives the memory cache and the bitmap pool the same size, one eighth of the
 * heap limit. It also prefers RGB_565 decoding, which stores two bytes per pixel instead of four.
 * No components are registered.
 */
package com.evvenix.support.component.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

public class GlideModuleUtil implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Example: a 256 MB maxMemory gives 32 MB to each of the two caches.
        int memoryCacheSizeBytes =  (int) Runtime.getRuntime().maxMemory() / 8; // 使用最大内存的1/8作为缓存

        builder.setMemoryCache(new LruResourceCache(memoryCacheSizeBytes));
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSizeBytes));
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
