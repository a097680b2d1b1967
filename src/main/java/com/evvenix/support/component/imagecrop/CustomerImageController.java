/*
 * Starts an album pick or a camera capture through the host Activity once runtime permissions are
 * granted, then turns the resulting images into size-limited bitmaps, JPEG bytes or a temporary
 * file. One temporary path is shared by all steps: camera capture writes to it, and makeTempFile
 * and convertAlbumImageToTmp overwrite it, so a caller must use one result before starting the
 * next. The static decoders first read only the image bounds, get a power-of-two or
 * multiple-of-eight sample size from computeSampleSize, and then decode the reduced bitmap.
 * extractThumbNail also scales and center-crops to an exact size, and convertHiQAlbumImage chooses
 * that size from the image's aspect ratio.
 */
package com.evvenix.support.component.imagecrop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.evvenix.GlobalDefine;
import com.evvenix.permission.PermissionManager;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.ToastUtil;
import com.yanzhenjie.permission.PermissionListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class CustomerImageController {
    public static final    String TAG                                  = CustomerImageController.class.getSimpleName();

    /**
     * Shared target file: it is the camera's output location and is overwritten by makeTempFile
     * and convertAlbumImageToTmp, so a later call replaces an earlier result.
     */
    public static final    String  tmpImageFilePath                     = GlobalDefine.IMAGE_DIR + "imagecontroller_tmp_image.jpg";
    public static final    int     IMAGE_MAX_SIZE                       = 360;
    // image type define
    private static final   String  IMAGE_UNSPECIFIED                    = "image/*";
    private static final   int     CROP_MAX_WIDTH                       = 800;
    private static final   int     CROP_MAX_HEIGHT                      = 800;
    private static final   int     BMP_HI_Q_WIDTH                       = 960;
    private static final   int     BMP_HI_Q_HEIGHT                      = 960;
    static final           int     THUMBNAIL_TARGET_SIZE                = 640;
    static final           int     THUMBNAIL_TARGET_HI_Q_SIZE           = (THUMBNAIL_TARGET_SIZE / 2);
    static final           int     THUMBNAIL_MAX_NUM_PIXELS             = 393216;
    /**
     * Pixel ceiling for extractThumbNail's decode step, 960 * 960 * 3 = 2,764,800 pixels; the
     * sample size is raised until the decoded image fits under it.
     */
    static final           int     THUMBNAIL_MAX_NUM_HI_Q_PIXELS        = BMP_HI_Q_WIDTH * BMP_HI_Q_HEIGHT * 3;
    /**
     * Used for permission prompts, toasts and content queries; requestImage casts it to Activity,
     * so it must be one there or the cast throws.
     */
    private                Context mContext;

    public CustomerImageController(Context context) {
        this.mContext = context;
    }

    /**
     * Request image by camera or local image album.
     *
     * @param type The source can be camera or local album.
     */
    public void requestImage(final int type) {
        // The request code passed to ActivityUtils.next is the type itself, so the Activity's
        // result handler can tell a pick (2) from a capture (1 or 5); any other value starts
        // nothing.
        switch (type) {
            case 2: {
                PermissionManager.Storage(mContext, new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        // Picks from the external image collection restricted to image MIME types.
                        Intent pickIntent = new Intent("android.intent.action.PICK", null);
                        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                        try {
                            ActivityUtils.next((Activity) mContext, pickIntent, type);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        ToastUtil.showToast(mContext, "未授权拍存储权限，无法使用该功能");
                    }
                });
                return;
            }
            case 1:
            case 5: {
                PermissionManager.CameraAndStorge(mContext, new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The old temporary file is deleted first so that a file found at this
                        // path afterwards was written by this capture.
                        File outputFile = new File(tmpImageFilePath);
                        if (outputFile.exists())
                            outputFile.delete();
                        // The "output" extra makes the camera write the full-size image to the
                        // temporary path rather than returning only a small preview.
                        captureIntent.putExtra("output", Uri.fromFile(outputFile));
                        try {
                            ActivityUtils.next((Activity) mContext, captureIntent, type);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        ToastUtil.showToast(mContext, "未授权拍照和存储权限，无法使用该功能");
                    }
                });
                return;
            }
        }
    }

    /**
     * create temp image file
     */
    public File makeTempFile(final Bitmap bitmap) {
        // Only a mounted external storage state is accepted; otherwise this throws instead of
        // returning null, so callers see two different failure forms.
        final String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // write to file
            File file = null;
            // Encodes to JPEG with a 200 * 1024 = 204,800 byte budget; see compressPhotoByte for
            // how quality drops.
            final byte[] bfile = compressPhotoByte(bitmap, 10 * 60, 200 * 1024);

            FileOutputStream os = null;
            try {
                // make file
                file = new File(tmpImageFilePath);
                os = new FileOutputStream(file);
                os.write(bfile);
                os.flush();
                // A file is returned only if it exists with nonzero length; a write error or empty
                // result falls through to null.
                if (file.exists() && file.length() > 0) {
                    return file;
                }
            } catch (Exception e) {
                // write failed, fall through and return null
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        } else {
            throw new RuntimeException("No sd card found");
        }
    }

    /**
     * Encodes the bitmap as JPEG and lowers quality until the bytes fit maxsize. Example: if
     * quality 70 gives more than maxsize bytes, the loop re-encodes at 70, 60, 50 and so on,
     * stopping early once the size fits, and after the quality 10 attempt options becomes 0 and
     * the loop ends, so the result may still exceed maxsize.
     */
    public byte[] compressPhotoByte(Bitmap bitmap, int maxLength, int maxsize) {

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = 1.0f;
        float scaleHeight = 1.0f;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // With both scale factors at 1.0 the new bitmap keeps the source's width and height.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        ByteArrayOutputStream baos = null;
        baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);

        final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        int options = 70;
        while (baos.size() > maxsize && options != 0) {
            // 循环判断如果压缩后图片是否大于maxsize,大于继续压缩
            baos.reset();// 重置baos即清空baos
            bitmap.compress(format, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
            // 经此设置options最小为0
            if (options < 0) {
                options = 0;
            }
        }
        return baos.toByteArray();
    }

    /**
     * get last album img uri
     */
    public Uri getLastImageURI() {
        final ContentResolver contentResolver = mContext.getContentResolver();
        Uri uri = null;
        final String[] projection = new String[] { MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATE_TAKEN };
        // Sorted by DATE_TAKEN descending, so the first row is the most recently taken image.
        final Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                projection[1] + " DESC");
        // If the collection is empty, moveToFirst is false and the method returns null.
        if (cursor.moveToFirst()) {
            final int id = cursor.getInt(0);
            // Builds the item URI from the row's _ID under the external images content path.
            uri = Uri.parse("content://media/external/images/media/" + id);
        }
        cursor.close();
        return uri;
    }

    /**
     * @param inStream
     * @throws Exception
     */
    public static Bitmap loadCaptureImage(final InputStream inStream)
            throws Exception {
        if (inStream != null) {
            // The whole stream is buffered in memory because it must be decoded twice, once for
            // bounds and once for pixels.
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            final byte[] chunk = new byte[8192];
            int read;
            while ((read = inStream.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            final byte[] data = buffer.toByteArray();
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            // Limits the result to a short side near 800 and at most 640,000 pixels. Example: a
            // 4000x3000 image gives lowerBound ceil(sqrt(12,000,000 / 640,000)) = 5 and upperBound
            // min(5, 3) = 3, so the initial size is 5, rounded up to 8, and the image decodes to
            // about 500x375.
            final int be = CustomerImageController.computeSampleSize(opts, Math.min(CROP_MAX_WIDTH, CROP_MAX_HEIGHT),
                    CROP_MAX_WIDTH * CROP_MAX_HEIGHT);
            opts.inSampleSize = be;
            opts.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } else {
            return null;
        }
    }

    /**
     * Rounds the initial sample size up: values of 8 or less become the next power of two (3
     * becomes 4, 5 becomes 8), and larger values become the next multiple of eight (11 becomes 16,
     * 20 becomes 24).
     */
    private static int computeSampleSize(final BitmapFactory.Options options, final int minSideLength,
                                         final int maxNumOfPixels) {
        final int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize = initialSize;
        if (roundedSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = 8 * ((initialSize + 7) / 8);
        }
        return roundedSize;
    }

    /**
     * lowerBound is the smallest factor that keeps w*h/factor² within maxNumOfPixels, and
     * upperBound is the largest factor that keeps both sides at least minSideLength. Passing -1
     * turns off either bound. When the bounds conflict, the pixel limit wins.
     */
    private static int computeInitialSampleSize(final BitmapFactory.Options options, final int minSideLength,
                                                final int maxNumOfPixels) {
        final double w = options.outWidth;
        final double h = options.outHeight;
        int lowerBound;
        if (maxNumOfPixels == -1) {
            lowerBound = 1;
        } else {
            lowerBound = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        }
        int upperBound;
        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            upperBound = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        }
        // The pixel limit takes priority: if keeping the minimum side would still exceed
        // maxNumOfPixels, lowerBound is returned.
        if (upperBound < lowerBound) {
            return lowerBound;
        } else if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    @SuppressLint("NewApi")
    public static Bitmap extractThumbNail(final String pathName, final int height, final int width,
                                          Bitmap.Config config) {
        if (pathName == null) {
            LogTool.e(TAG, "extractThumbNail path null or nil");
            return null;
        }
        if (height <= 0 || width <= 0) {
            LogTool.e(TAG, "extractThumbNail height:" + height + " width:" + width);
            return null;
        }
        Bitmap bitmap;
        Bitmap newBitmap;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 第一次只需要原始图片的尺寸大小信息
        try {
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds this call only fills outWidth and outHeight; no pixels are
            // kept.
            bitmap = BitmapFactory.decodeFile(pathName, options);
            // 释放第一次申请到的内存
            if (bitmap != null) bitmap.recycle();
            bitmap = null;
            LogTool.d(TAG, "extractThumbNail: round=" + width + "x" + height);
            final double extract_be_y = (double) (options.outHeight) * 1.0 / (double) (height);
            final double extract_be_x = (double) (options.outWidth) * 1.0 / (double) (width);
            LogTool.d(TAG, "extractThumbNail: extract beX = " + extract_be_x + ", beY = " + extract_be_y);
            // Uses the smaller of the two ratios, truncated, so that after sampling the image is
            // still at least the target size along that axis.
            options.inSampleSize = (int) (extract_be_y > extract_be_x ? extract_be_x : extract_be_y);// 二次抽取缩放比例
            if (options.inSampleSize <= 1) {
                options.inSampleSize = 1;
            }
            // 进行高质量图像质量保证手段，不造成OOM情况
            while ((options.outHeight * options.outWidth / options.inSampleSize / options.inSampleSize) > THUMBNAIL_MAX_NUM_HI_Q_PIXELS) {
                options.inSampleSize++;
            }

            int newHeight = height;
            int newWidth = width;
            // The axis with the smaller ratio keeps its target length and the other axis is
            // stretched in proportion. Example: a 3000x2000 file with a 960x960 target gives beY
            // 2.08 and beX 3.125, sample 2, new size 1440x960, and a crop offset ws = (1440 - 960)
            // >> 1 = 240, hs = 0.
            if (extract_be_y > extract_be_x) {
                newHeight = (int) (newWidth * 1.0 * options.outHeight / options.outWidth);
            } else {
                newWidth = (int) (newHeight * 1.0 * options.outWidth / options.outHeight);
            }
            options.inJustDecodeBounds = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // A mutable bitmap is requested where the API level supports it, so callers can
                // draw on the result.
                options.inMutable = true;
            }
            if (config != null)
                options.inPreferredConfig = config;
            LogTool.i(TAG, "bitmap required size=" + newWidth + "x" + newHeight + ", orig=" + options.outWidth
                    + "x" + options.outHeight + ", sample=" + options.inSampleSize);
            bitmap = BitmapFactory.decodeFile(pathName, options);
            if (bitmap == null) {
                LogTool.e(TAG, "bitmap decode failed");
                return null;
            }
            LogTool.i(TAG, "bitmap decoded size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
            newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            // Each intermediate bitmap is recycled only when a distinct new one was created, so
            // the bitmap being returned is never recycled.
            if (bitmap != newBitmap && newBitmap != null) {
                bitmap.recycle();
                bitmap = newBitmap;
            }
            // Halving the excess width and height centers the crop window.
            final int ws = (bitmap.getWidth() - width) >> 1;
            final int hs = (bitmap.getHeight() - height) >> 1;
            newBitmap = Bitmap.createBitmap(bitmap, ws, hs, width, height);
            if (newBitmap == null) {
                return bitmap;
            }
            if (bitmap != newBitmap) {
                bitmap.recycle();
                bitmap = newBitmap;
            }
            LogTool.i(TAG, "bitmap croped size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
        } catch (OutOfMemoryError e) {
            LogTool.e(TAG, "decode bitmap failed: " + e.getMessage());
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Chooses a target size with the short side at 960 and the long side in proportion, capped at
     * 1920, then delegates to extractThumbNail. Example: a 4000x1000 landscape image gives width
     * 3840, capped to 1920, so the result is the center 1920x960 of a 3840x960 scaling.
     */
    public static Bitmap convertHiQAlbumImage(String pathName, Bitmap.Config config) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        if (bitmap != null) bitmap.recycle();
        int height, width;
        // A square image takes the else branch, so width becomes 960 and height becomes 960.
        if (options.outWidth > options.outHeight) {
            height = BMP_HI_Q_HEIGHT;
            // 防止大长图直接被拉到2M左右的空间大小
            width = (int) (options.outWidth * BMP_HI_Q_WIDTH * 1.0 / options.outHeight);
            final int MAX_WIDTH = 2 * BMP_HI_Q_WIDTH;
            if (width > MAX_WIDTH) {
                width = MAX_WIDTH;
            }
        } else {
            width = BMP_HI_Q_WIDTH;
            // 防止大长图直接被拉到2M左右的空间大小
            height = (int) (options.outHeight * BMP_HI_Q_HEIGHT * 1.0 / options.outWidth);
            final int MAX_HEIGNT = 2 * BMP_HI_Q_HEIGHT;
            if (height > MAX_HEIGNT) {
                height = MAX_HEIGNT;
            }

        }
        return CustomerImageController.extractThumbNail(pathName, height, width, config);
    }

    public static Bitmap convertHiQAlbumImage(String pathName) {
        return convertHiQAlbumImage(pathName, null);
    }

    /**
     * Copies a file or content URI image into the shared temporary file as a downsampled PNG. It
     * returns that file's URI on success, null if the source cannot be opened, and the original
     * URI if writing fails.
     */
    public Uri convertAlbumImageToTmp(Uri uri) {
        if (uri == null) {
            return null;
        }
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            // file URIs are opened directly from their path; every other scheme goes through the
            // ContentResolver.
            if (uri.getScheme().equals("file")) {
                final String uriPath = uri.getPath();
                File sourceFile = new File(uriPath);
                parcelFileDescriptor = ParcelFileDescriptor.open(sourceFile, ParcelFileDescriptor.MODE_READ_ONLY);
            } else {
                parcelFileDescriptor = mContext.getContentResolver().openFileDescriptor(uri, "r");
            }
        } catch (Exception e) {
            return null;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        final FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        // Targets a short side near 640 within THUMBNAIL_MAX_NUM_PIXELS, using the same rounding
        // as loadCaptureImage.
        options.inSampleSize = CustomerImageController.computeSampleSize(options, THUMBNAIL_TARGET_SIZE,
                THUMBNAIL_MAX_NUM_PIXELS);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        // Decodes to ARGB_8888, keeping alpha, which the lossless PNG output below preserves; the
        // quality value 100 is ignored for PNG.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        final Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);

        FileOutputStream outputStream = null;
        File file = new File(tmpImageFilePath);

        try {
            if (file.exists()) { // 如果存在就删除
                file.delete();
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            return Uri.fromFile(file);
        } catch (Exception e) {

            LogTool.e(TAG, e.toString());
            e.printStackTrace();
        } finally {
            // Both the output stream and the source descriptor are closed here on every path after
            // the open succeeded, including a successful return.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (parcelFileDescriptor != null) {
                    parcelFileDescriptor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return uri;
    }
}
