/*
 * Static helpers for sharing and copying content. imageToLocal writes a bitmap to a temporary PNG
 * in the app's external cache directory, shrunk so its longer side is near 1000 pixels.
 * getLocalImagePath calls imageToLocal when a share model has a bitmap but no path. copyString
 * puts text on the system clipboard after findImgAndReplace turns img tags that carry alt text
 * into bracketed text.
 */
package com.evvenix.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.evvenix.base.BaseApplication;
import com.evvenix.model.ShareContentModel;
import com.evvenix.support.component.util.LogTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * Always writes to the same file named tmp, so each call overwrites the previous image. It
     * returns null when external storage is not mounted, the context or cache directory is
     * missing, or any step throws. The caller's bitmap is recycled and must not be used
     * afterwards.
     */
    public static String imageToLocal(Bitmap bitmap) {
        try {
            boolean canUse = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            String path = null ;
            if (canUse) {
                   if(BaseApplication.mContext != null && BaseApplication.mContext.getExternalCacheDir() != null) {
                       path =  BaseApplication.mContext.getExternalCacheDir().getPath();
                       if (!path.endsWith("/")) {
                            path = path+"/";
                       }
                   } else {
                       LogTool.e("Cannot found context or cache dir!");
                       return null;
                   }
            } else {
                Log.e("TAG", "没有找到SD卡");
                return null;
            }

            // An existing file is deleted and recreated; when the file is absent, its parent
            // directory is created first.
            File file = new File(path,"tmp");
            if (file.exists()) {
                file.delete();
            } else {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            OutputStream ops = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG,100,ops);
            ops.flush();
            ops.close();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            // The first decode reads only the stored image's width and height. The second decodes
            // the image with the sample size from calculateImageSize, and that result then
            // replaces the same file.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inSampleSize = calculateImageSize(options,1000);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),options);
            if (file.exists()) {
                file.delete();
            } else {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
             ops = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG,100,ops);
            ops.flush();
            ops.close();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e("TAG", "CommonUtils:imageToLocal()", e);
        }
        return null;
    }

    /**
     * Divides the longer side by reqSize and rounds the result. With reqSize 1000, a 3000x2000
     * image gives 3, 1400x900 gives 1, and 400x300 gives 0, which BitmapFactory treats as 1, so
     * small images are not scaled.
     */
    private static int calculateImageSize(BitmapFactory.Options options, int reqSize) {
        int mHeigh = options.outHeight;
        int mWidth = options.outWidth;
        int inSampleSize = 1;

        if (mWidth >= mHeigh) {
            inSampleSize = Math.round((float) mWidth / (float) reqSize);
        } else {
            inSampleSize = Math.round((float) mHeigh / (float) reqSize);
        }

        return inSampleSize;
    }

    /**
     * Prefers an existing image path, and otherwise writes the bitmap through imageToLocal. It
     * returns null when neither is set or the write fails; shareContentModel must not be null.
     */
    public static String getLocalImagePath(ShareContentModel shareContentModel) {
        String tmpImagePath;
        if (!TextUtils.isEmpty(shareContentModel.getImagePath()) ) {
            tmpImagePath =  shareContentModel.getImagePath() ;
        } else if(shareContentModel.getShareBitmap()!=null){
            tmpImagePath = imageToLocal(shareContentModel.getShareBitmap());
        } else {
            tmpImagePath = null;
        }
        return tmpImagePath;
    }




    /**
     * [功能说明] 复制文字
     */
    public static boolean copyString(Context context, String str) {
        try {
            // Img tags are reduced to their alt text before copying; any exception, including one
            // from a null context, yields false.
            str = findImgAndReplace(str);
            // API level 11 and above use the ClipData clipboard; older versions fall back to the
            // text clipboard.
            if (Build.VERSION.SDK_INT >= 11) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", str);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(str);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces each img tag that has a src and a double-quoted alt with its alt text in square
     * brackets; other img tags are left as they are. For example, <img
     * src="a.png" alt="smile"> becomes [smile]. The alt value starts one character after alt= and
     * runs to the next double quote.
     */
    public static String findImgAndReplace(String str) {
        Pattern p_img;
        Matcher m_img;


        String regexp_img = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
        p_img = Pattern.compile(regexp_img);
        // The matcher runs over the original string, so reassigning str below does not disturb the
        // search, and replace swaps every identical copy of a tag at once.
        m_img = p_img.matcher(str);
        while (m_img.find()) {
            int altStart = m_img.group().indexOf("alt=\"");
            if (altStart < 0) {
                continue;
            }
            String s = m_img.group().substring(altStart + 5);
            int altEnd = s.indexOf("\"");
            if (altEnd < 0) {
                continue;
            }
            s = s.substring(0, altEnd);
            str = str.replace(m_img.group(), "[" + s + "]");
        }

        return str;
    }
}
