/*
 * Lets the user place an image under a fixed round template and crop it. A background task loads
 * the image named by the "image_uri" extra, shrinking large images. Once that image is loaded and
 * the activity has started, showView fits it into the view and turns on touch handling. Scale,
 * rotate and move detectors update shared fields, and onTouch rebuilds the image matrix from those
 * fields on each event. The finish button copies both views' drawing caches and crops them on a
 * worker thread with ImageProcess; CropHandler then saves the result as a JPEG in the cache
 * directory and returns its file Uri as the activity result.
 */
package com.evvenix.support.lib.shapecrop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.evvenix.GlobalDefine;
import com.evvenix.module.user.R;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.lib.shapecrop.gestures.MoveGestureDetector;
import com.evvenix.support.lib.shapecrop.gestures.RotateGestureDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * <p/>
 * 头像剪切页面
 */
@SuppressLint("ClickableViewAccessibility")
public class ShapeCropActivity extends Activity implements OnTouchListener {

    /**
     * Target size for the longer side, used to pick the decode sample size; a 4000 px wide photo
     * gets inSampleSize 4.
     */
    private static final int IMG_MAX_SIZE = 1000; // 最大处理的图片宽高

    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;

    private Matrix mMatrix = new Matrix();
    /**
     * Starting scale, used only until centerFitImage replaces it; ScaleListener keeps it between
     * 0.1 and 10.
     */
    private float mScaleFactor = .8f;
    private float mRotationDegrees = 0.f;
    /**
     * View-space point where the center of the scaled image is placed; move gestures add their
     * deltas here.
     */
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    /**
     * Pixel size of the decoded bitmap, as opposed to mImgWidth/mImgHeight below, which hold the
     * measured size of the view.
     */
    private int mImageWidth;
    private int mImageHeight;

    private ImageView mImg;
    private ImageView mTemplateImg;

    private int mImgWidth;
    private int mImgHeight;
    /**
     * Size of the decoded template bitmap, passed to both ImageProcess crop methods.
     */
    private int mTemplateWidth;
    private int mTemplateHeight;

    /**
     * A value of 1 selects ImageProcess.cropImage; any other value selects cropImageVer2.
     */
    private int mSelectedVersion;

    /**
     * showView acts only when both flags are true, so whichever of onPostExecute and onStart
     * happens second does the fitting.
     */
    private boolean isLoaded;
    private boolean isVisible;

    /**
     * Static so that the static CropHandler can dismiss it without an activity reference.
     */
    private static ProgressDialog mProgressDialog;

    private CropHandler mCropHandler;

    public static final int DISPLAY_IMAGE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isVisible = false;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shape_crop);
        // Kept hidden until showView has fitted the image, so the unfitted bitmap is never on
        // screen.
        findViewById(R.id.content_layout).setVisibility(View.INVISIBLE);
        mCropHandler = new CropHandler(this);
        findViewById(R.id.banner_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button operate = (Button) AndroidApiUtils.findViewById(this, R.id.operate);
        operate.setText("完成");
        operate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCropImageButton(v);
            }
        });

        mSelectedVersion = 2;
        mImg = (ImageView) findViewById(R.id.cp_img);
        mTemplateImg = (ImageView) findViewById(R.id.cp_face_template);

        // onPreExecute and onPostExecute run on the main thread; only the decoding in
        // doInBackground runs off it.
        new LoadImageTask().execute();

    }

    private class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {

        LoadingProgressUtil progress;

        @Override
        protected void onPreExecute() {
            isLoaded = false;
            progress = new LoadingProgressUtil(ShapeCropActivity.this);
            progress.setCancelAble(false);
            progress.show();
            // The detectors make Handlers, so they are built here on the main thread; onTouch uses
            // them once showView has attached the touch listener.
            mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
            mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
            mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        }

        @Override
        protected Bitmap doInBackground(Void... params) {


            Intent intent = getIntent();
            Uri imageUri = intent.getParcelableExtra("image_uri");
            // getBitmap does file and content-resolver I/O, which is why it runs in the
            // background.
            return getBitmap(imageUri);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // When decoding fails, the activity finishes, but the template is still decoded below;
            // mImageWidth stays 0, so showView skips fitting.
            if (bitmap == null) {
                ToastUtil.showToastLong(getApplicationContext(), "无法获得拍照图片\n请手动选择相册的图片哦~");
                ShapeCropActivity.this.finish();
            } else {
                mImg.setImageBitmap(bitmap);
                mImageHeight = bitmap.getHeight();
                mImageWidth = bitmap.getWidth();
            }

            Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_temp_round);
            mTemplateWidth = templateBitmap.getWidth();
            mTemplateHeight = templateBitmap.getHeight();
            mTemplateImg.setImageBitmap(templateBitmap);
            progress.hide();

            // Set before showView so that the isLoaded check in showView passes.
            isLoaded = true;
            showView();
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void centerFitImage() {
        // Runtime guard for the View.getMatrix call below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        Matrix m = new Matrix(mImg.getMatrix());
        // CENTER scales uniformly and centers the result: a 2000x1000 image in a 1000x1000 view
        // gives scale 0.5, tranX 0 and tranY 250.
        m.setRectToRect(new RectF(0, 0, mImageWidth, mImageHeight),
                new RectF(0, 0, mImgWidth, mImgHeight),
                Matrix.ScaleToFit.CENTER);

        float[] values = new float[9];
        m.getValues(values);

        float scale = values[Matrix.MSCALE_X];
        float tranX = values[Matrix.MTRANS_X];
        float tranY = values[Matrix.MTRANS_Y];

        // Stores the fit in the gesture fields so that the first onTouch rebuild (rotation 0)
        // reproduces this matrix. In the example, focus = (2000*0.5/2 + 0, 1000*0.5/2 + 250) =
        // (500, 500), the view center.
        mScaleFactor = scale;
        mFocusX = (mImageWidth * mScaleFactor / 2) + tranX;
        mFocusY = (mImageHeight * mScaleFactor / 2) + tranY;

        mImg.setImageMatrix(m);
    }

    /**
     * 点击完成剪切按钮调用函数
     */
    public void onCropImageButton(View v) {

        // Dismissed by CropHandler once the cropped bitmap arrives.
        mProgressDialog = new ProgressDialog(v.getContext());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("裁剪图片中.....");
        mProgressDialog.show();

        // The caches are built and copied on the UI thread; the worker thread reads the copies.
        mImg.buildDrawingCache(true);
        mImg.setDrawingCacheEnabled(true);
        mTemplateImg.buildDrawingCache(true);
        mTemplateImg.setDrawingCacheEnabled(true);
        Bitmap imgCache = mImg.getDrawingCache(true);
        Bitmap templateCache = mTemplateImg.getDrawingCache(true);
        // Copies are taken because the drawing caches are disabled right after this.
        final Bitmap imgSource = imgCache == null ? null : imgCache.copy(Bitmap.Config.ARGB_8888, false);
        final Bitmap templateSource = templateCache == null ? null : templateCache.copy(Bitmap.Config.ARGB_8888, false);
        mImg.setDrawingCacheEnabled(false);
        mTemplateImg.setDrawingCacheEnabled(false);

        // Cropping runs off the main thread; the result comes back through mCropHandler, which was
        // created in onCreate and so handles messages on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap cpImage;

                if (mSelectedVersion == 1) {
                    cpImage = ImageProcess.cropImage(imgSource,
                            templateSource,
                            ShapeCropActivity.this.mTemplateWidth,
                            ShapeCropActivity.this.mTemplateHeight);
                } else {
                    cpImage = ImageProcess.cropImageVer2(imgSource,
                            templateSource,
                            ShapeCropActivity.this.mTemplateWidth,
                            ShapeCropActivity.this.mTemplateHeight);
                }
                // arg1 and arg2 are not read; obj carries the cropped bitmap.
                mCropHandler.obtainMessage(DISPLAY_IMAGE, -1, -1, cpImage).sendToTarget();
            }
        }).start();

    }

    private Bitmap getBitmap(Uri imageUri) {
        // An empty path, meaning the MediaStore lookup failed, switches to decoding through a file
        // descriptor and copying the result into the cache file, which is then decoded like a
        // gallery file.
        String galleryImagePath = getGalleryImagePath(imageUri);
        if (TextUtils.isEmpty(galleryImagePath)) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Each side is cut to a quarter before anything is written to the cache.
                opts.inSampleSize = 4;
                AssetFileDescriptor afd = getContentResolver().openAssetFileDescriptor(imageUri, "r");
                Bitmap temp = BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, opts);
                if (temp == null) {
                    return null;
                }
                // Same path that CropHandler later uses for the crop output, so any earlier file
                // there is removed first.
                galleryImagePath = GlobalDefine.CACHE_DIR + "crop_image";
                File file = new File(galleryImagePath);
                if (file != null && file.exists()) {
                    file.delete();
                }
                saveDrawableToCache(temp, galleryImagePath);
                // Only the file written above is used from here on, so the bitmap is freed.
                if (null != temp && !temp.isRecycled()) {
                    temp.recycle();
                }
            } catch (IOException e) {
                return null;
            } catch (Error error) {
                return null;
            }
        }
        BitmapFactory.Options imageOptions = new BitmapFactory.Options();
        // First pass reads only the dimensions; the second pass decodes with the sample size
        // computed from them.
        imageOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(galleryImagePath, imageOptions);
        imageOptions.inSampleSize = calculateImageSize(imageOptions, IMG_MAX_SIZE);
        imageOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(galleryImagePath, imageOptions);
    }

    private String getGalleryImagePath(Uri imageUri) {
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            // 将Uri转换成实际的本地路径
            Cursor cursor = getContentResolver().query(imageUri, projection, null, null, null);
            // A null cursor, an empty result or a missing column all end up in the catch blocks
            // and return "".
            cursor.moveToFirst();
            String imgPath = cursor.getString(cursor.getColumnIndex(projection[0]));
            cursor.close();
            return imgPath;
        } catch (Exception e) {
            return "";
        } catch (Error error) {
            return "";
        }
    }

    /**
     * Rounds the longer side divided by size: 3000x2000 gives 3, a 1400 side gives 1, and a 400
     * side gives 0, which BitmapFactory treats as 1 (full size).
     */
    private int calculateImageSize(BitmapFactory.Options options, int size) {
        int height = options.outHeight;
        int width = options.outWidth;
        int outSize = 1;
        outSize = width >= height ? Math.round((float) width / (float) size) : Math.round((float) height / (float) size);
        return outSize;
    }

    /**
     * Holds the activity only weakly, so a queued message does not keep the activity reachable.
     */
    private static class CropHandler extends Handler {
        WeakReference<ShapeCropActivity> mThisCA;

        CropHandler(ShapeCropActivity activity) {
            mThisCA = new WeakReference<ShapeCropActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ShapeCropActivity ca = mThisCA.get();
            if (msg.what == DISPLAY_IMAGE) {
                mProgressDialog.dismiss();
                //从这里就得到裁剪完毕的图像
                final Bitmap cropImg = (Bitmap) msg.obj;
                // The crop result overwrites the same cache file that the loader may have used.
                final String cropPath = GlobalDefine.CACHE_DIR + "crop_image";
                File file = new File(cropPath);
                if (file != null && file.exists()) {
                    file.delete();
                }
                // The save runs as a later message on this same main-thread queue, after setResult
                // and finish have already been called in this one.
                post(new Runnable() {
                    @Override
                    public void run() {
                        ca.saveDrawableToCache(cropImg, cropPath);

                        //回收bitmap
                        if (null != cropImg
                                && !cropImg.isRecycled()) {
                            cropImg.recycle();
                        }
                    }
                });
                // The caller reads this file Uri from the "crop_image_uri" extra.
                Uri uri = Uri.fromFile(new File(cropPath));
                Intent intent = new Intent("inline-data");
                intent.putExtra("crop_image_uri", uri);
                ca.setResult(RESULT_OK, intent);
                ca.finish();
            }

        }
    };

    /**
     * Creates any missing parent directories and writes a JPEG at quality 100; an IOException is
     * printed and not passed on, so the caller cannot tell whether the save failed.
     */
    private void saveDrawableToCache(Bitmap bitmap, String fileName) {
        File file;
        OutputStream outputStream = null;
        try {
            file = new File(fileName);
            file.getParentFile().mkdirs();
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every event goes to all three detectors; their listeners update the fields that the
        // matrix is rebuilt from below.
        mScaleDetector.onTouchEvent(event);
        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);

        // Center of the scaled image: for a 1000x500 image at scale 0.8 this is (400, 200).
        float focusX = mImageWidth * mScaleFactor / 2;
        float focusY = mImageHeight * mScaleFactor / 2;
        // Rebuilt from scratch on every event: scale, then rotate about the scaled center, then
        // translate that center onto the focus. With focus (540, 960) in the example above, the
        // translation is (140, 760).
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees, focusX, focusY);
        mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);
        ((ImageView) view).setImageMatrix(mMatrix);
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Gesture scaling multiplies the current value, so consecutive pinches compound.
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // Total rotation angle, which onTouch applies about the scaled image center.
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // Focus movement in view pixels since the last move event.
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;
            return true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set before showView so that the isVisible check passes; every later onStart runs
        // showView again and refits scale and focus.
        isVisible = true;
        showView();
    }

    private void showView() {

        if (isVisible && isLoaded) {
            // Posted to the view's queue so that the view has been measured by the time the size
            // is read.
            mImg.post(new Runnable() {
                @Override
                public void run() {
                    mImgHeight = mImg.getMeasuredHeight();
                    mImgWidth = mImg.getMeasuredWidth();

                    // Both sizes are still 0 when no bitmap was decoded.
                    if (mImageHeight > 0 && mImageWidth > 0) {
                        centerFitImage();
                    }

                    // Attached only after fitting, so the first touch rebuild starts from the
                    // fitted scale and focus.
                    mImg.setOnTouchListener(ShapeCropActivity.this);
                    findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
