package com.evvenix.base;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picture helpers of the crop screens.
 */
public class ImageUtil {

    /**
     * The file path behind a picture URI: the path itself for a file URI, the DATA column for a
     * content URI, null when the provider gives none.
     */
    public static String getRealPathFromContentURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI already carries the path, so no provider is asked.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider has no DATA column; the catch
                // below turns that into a null result.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, the return from inside the try included.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
