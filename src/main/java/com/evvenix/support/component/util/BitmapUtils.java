package com.evvenix.support.component.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Picture work: thumbnails, crops, rounded corners and shrinking a photo before upload.
 */
public class BitmapUtils {

    /**
     * The largest power-of-two sample size that keeps the picture at least w x h.
     */
    private static int sampleSize(String path, int w, int h) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Reads only the size, with no pixels, to choose the sample size.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        // Example: a 4000x3000 photo for 800x600. At 2 the result is 2000x1500 and at 4 it is
        // 1000x750; 8 would give 500x375, so the answer is 4.
        while (o.outWidth / (sample * 2) >= w && o.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * The picture at path scaled to fit width x height; null when it cannot be read.
     */
    public static Bitmap getImageThumbnail(String path, int width, int height) {
        // With both sizes 0, the loop condition in sampleSize never fails.
        if (path == null || width <= 0 || height <= 0) {
            return null;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = sampleSize(path, width, height);
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        if (bitmap == null) {
            return null;
        }
        // The smaller ratio keeps the aspect. Example: 1000x750 into 800x600 gives 0.8, so
        // 800x600.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f) {
            // Never enlarged: a picture already small enough is returned as decoded.
            return bitmap;
        }
        // The floor of 1 keeps very thin pictures at least one pixel on each side.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /**
     * The centre width x height part of the bitmap (all of it on a side that is smaller).
     */
    public static Bitmap cutBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        int w = Math.min(width, bitmap.getWidth());
        int h = Math.min(height, bitmap.getHeight());
        // Example: 300x200 cut to 100x100 starts at x=100, y=50.
        int x = (bitmap.getWidth() - w) / 2;
        int y = (bitmap.getHeight() - h) / 2;
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    /**
     * A copy of the bitmap with corners rounded by radius pixels.
     */
    public static Bitmap conversionBitmapToFillet(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        // ARGB_8888 has alpha, so the corners outside the rounded shape stay transparent.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps the picture only where the rounded rect was drawn. That is why the shape
        // must be drawn first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return out;
    }

    /**
     * Shrinks the photo at path to fit maxWidth x maxHeight and writes it as JPEG into the app's
     * cache; returns the new file's path, or path itself when it cannot be shrunk.
     */
    public static String compressImage(Context context, String path, int maxWidth, int maxHeight) {
        try {
            Bitmap bitmap = getImageThumbnail(path, maxWidth, maxHeight);
            if (bitmap == null) {
                return path;
            }
            // A new unique name for each call. Nothing here deletes these files.
            File out = File.createTempFile("upload_", ".jpg", context.getCacheDir());
            FileOutputStream fos = new FileOutputStream(out);
            // JPEG quality 85 of 100. Any transparency is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.close();
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
    }
}
