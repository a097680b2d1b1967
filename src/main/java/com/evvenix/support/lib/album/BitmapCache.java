package com.evvenix.support.lib.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads album pictures for the picker grid off the main thread, the thumbnail when there is one,
 * else the picture scaled down, and keeps them softly so memory can take them back.
 */
public class BitmapCache {

    /**
     * Receives a loaded bitmap on the main thread; params[0] is the picture's path.
     */
    public interface ImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    private static final int MAX_SIDE = 256;

    /**
     * Soft references may be cleared by the collector at any time, so a hit needs ref.get() to be
     * non-null as well.
     */
    private final HashMap<String, SoftReference<Bitmap>> mCache = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * One worker thread: loads run one at a time, in the order they were asked for.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath,
                           final ImageCallback callback) {
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
            return;
        }
        // The thumbnail path is the key when given, so one picture asked for with and without a
        // thumbnail is cached twice.
        final String key = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
        SoftReference<Bitmap> ref = mCache.get(key);
        Bitmap cached = ref == null ? null : ref.get();
        if (cached != null) {
            if (callback != null) {
                // On a hit the callback runs at once on the caller's thread; displayBmp itself
                // never sets the bitmap on the view.
                callback.imageLoad(imageView, cached, sourcePath);
            }
            return;
        }
        // Cleared so a reused grid cell does not show its previous picture while this one loads.
        imageView.setImageBitmap(null);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = TextUtils.isEmpty(thumbPath) ? null : BitmapFactory.decodeFile(thumbPath);
                if (bitmap == null) {
                    // Also reached when a thumbnail path is given but cannot be decoded.
                    bitmap = decodeScaled(sourcePath);
                }
                final Bitmap result = bitmap;
                // Failed loads are not cached, so the next request tries again; the callback still
                // gets null.
                if (result != null) {
                    synchronized (mCache) {
                        mCache.put(key, new SoftReference<Bitmap>(result));
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.imageLoad(imageView, result, sourcePath);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decodeScaled(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Reads only the size into outWidth and outHeight, with no pixel memory.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        // Halves while both sides stay at least 256 after halving. Example: 3000x2000 gives sample
        // 4, decoded to about 750x500. An unreadable file gives sample 1.
        while (o.outWidth / (sample * 2) >= MAX_SIDE && o.outHeight / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        // New options so inJustDecodeBounds is false again for the real decode.
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }
}
