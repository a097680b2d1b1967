/*
 * Lets the user position an image under a fixed crop window and saves the chosen area as a JPEG.
 * The image path comes from the intent's data URI or its IMAGE_URI extra. The image is decoded off
 * the main thread, turned by its EXIF orientation and shown in a CropImageView, whose touches go
 * to an ImagePositionController bounded by the crop rectangle. Zoom and rotate buttons change the
 * view, and mRotation records the turns. The "使用" button crops on a background task, writes a
 * temporary cache file and returns its path with FROM_WHERE through setResult; showCrop starts the
 * screen and handToFileInput hands such a result to web page file callbacks.
 */
package com.evvenix.support.component.imagecrop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.ImageUtil;
import com.evvenix.module.user.R;
import com.evvenix.support.component.cache.CacheManager;
import com.evvenix.support.component.cache.ExceptionManager;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.PlatformUtil;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.ui.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 图片裁剪操作界面
 */
public class PhotoCropActivity extends BaseActivity {

    /**
     * Pixels by which the crop window is raised above the view's vertical centre. onLayout and the
     * full-view branch of getCroppedImage both subtract it, so the saved pixels line up with the
     * drawn window.
     */
    private static final int CROP_BOTTOM = 36;

    private static final String TAG = "PhotoCropActivity";
    public static final String IMAGE_CROP_MIN_SIZE = "CROP_IMAGE_MIN_SIZE";
    public static final String IMAGE_CROP_MAX_SIZE = "CROP_IMAGE_MAX_SIZE";
    public static final String IMAGE_CROP_WIDTH = "CROP_IMAGE_WIDTH";
    public static final String IMAGE_CROP_HEIGHT = "CROP_IMAGE_HEIGHT";
    public static final String IMAGE_URI = "CROP_IMAGE_URL";
    public static final String CLIP_MASK_TYPE = "clip_mask_type";
    public static final int CLIP_MASK_TYPE_RECT = 1;
    public static final int CLIP_MASK_TYPE_CIRCLE = 2;

    public static final String FROM_WHERE = "FROM_WHERE";

    //默认裁剪240*240
    public static final int DEFAULT_CLIP_WIDTH = 240;

    /**
     * Bound to the main looper, so dismissDialog can be called from a background callback and
     * still touch the dialog on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
    };

    protected LoadingProgressUtil mLoadingDialog;

    private CropImageView mImageView;
    private ImagePositionController mImagePositionController;
    private Bitmap mBitmap;

    private enum MaskType {
        RECT, CIRCLE
    }

    /**
     * Set by getCropParameters from the CLIP_MASK_TYPE extra and copied into the view in initData;
     * an unrecognised type leaves RECT.
     */
    private MaskType mMaskType = MaskType.RECT;

    /**
     * Side of the on-screen crop window in pixels. getCropParameters overwrites both defaults
     * before the view is created.
     */
    private int mClipWidth = DEFAULT_CLIP_WIDTH;        // 裁剪头像的宽度
    private int mClipHeight = DEFAULT_CLIP_WIDTH;        // 裁剪头像的高度

    /**
     * Zero means unset. They are read only when no positive IMAGE_CROP_WIDTH is given, and a
     * non-zero value switches getCroppedImage to its resampling branch, which bounds the side of
     * the square output.
     */
    private int mCropMinSize = 0;
    private int mCropMaxSize = 0;

    /**
     * True while getCroppedImage reads the shown bitmap on the crop task, so that onDestroy leaves
     * the bitmap alone during that read.
     */
    private boolean mInCropProgress = false;
    /**
     * Quarter turns of the shown image in degrees, kept in the range 0 to 270; only the resampling
     * crop branch applies it to the output.
     */
    private int mRotation = 0;
    private String mInputPicUrl;//要要裁剪的图片URl
    protected String mOutputPicUrl;//裁剪后图片的存放路劲
    protected int mFromWhere = 0;

    public static final String UPLOADRSPDATA = "upload_rsp_data";


    public static final String CLIP_MASK_HORIZATAL_PADDING = "CLIP_MASK_HORIZATAL_PADDING";
    public static final String CLIP_MASK_VERTICAL_PADDING = "CLIP_MASK_VERTICAL_PADDING";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_crop);
        hiddenAcitonBar();
        mFromWhere = getIntent().getIntExtra(FROM_WHERE, 0);
        // initData reads the intent, builds the crop view and starts the asynchronous load, so the
        // picture appears some time after onCreate returns.
        initViews();
        initData();
        LogTool.d(TAG, "onCreatePhotoCropActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The hide is posted to the main handler; clearing the field means a crop result arriving
        // later passes null rather than this dialog.
        dismissDialog(mLoadingDialog);
        mLoadingDialog = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // While a crop is running its background task may still be drawing from this bitmap, so it
        // is not recycled then.
        if (!mInCropProgress) {
            if (mBitmap != null) {
                mBitmap.recycle();
                mBitmap = null;
            }
        }
    }

    private void initViews() {
        initTitleBar();

        ExtendImageView right = (ExtendImageView) findViewById(R.id.rotateBtnRight);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onRotateRight();
            }
        });
        right.setForeground(R.drawable.selector_crop_btn_mask);
        ExtendImageView zoomin = (ExtendImageView) findViewById(R.id.zoominButton);
        zoomin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onZoomIn();
            }
        });
        zoomin.setForeground(R.drawable.selector_crop_btn_mask);
        ExtendImageView zoomout = (ExtendImageView) findViewById(R.id.zoomoutButton);
        zoomout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onZoomOut();
            }
        });
        zoomout.setForeground(R.drawable.selector_crop_btn_mask);
    }

    /**
     * Decodes filePath on an AsyncTask and puts the bitmap into the crop view. The background step
     * stores mBitmap and yields the EXIF rotation, or 0 when the path is empty, the file is
     * missing or decoding fails; onPostExecute reads mBitmap on the main thread.
     */
    public void showPhoto(final String filePath) {
        new AsyncTask<Object, Object, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                if (TextUtils.isEmpty(filePath)) return 0;
                File file = new File(filePath);
                if (file.exists()) {
                    try {
                        mBitmap = CustomerImageController.convertHiQAlbumImage(filePath);
                        return (mBitmap != null) ? getExifRotation(filePath) : 0;
                    } catch (OutOfMemoryError error) {
                        ExceptionManager.getInstance().handle(error);
                        // retry with a smaller pixel format
                        try {
                            // RGB_565 stores two bytes per pixel. If this attempt also runs out of
                            // memory, mBitmap stays null and onPostExecute shows nothing.
                            mBitmap = CustomerImageController.convertHiQAlbumImage(filePath, Bitmap.Config.RGB_565);
                            return (mBitmap != null) ? getExifRotation(filePath) : 0;
                        } catch (OutOfMemoryError ex) {
                            ExceptionManager.getInstance().handle(error);
                        } catch (Exception e) {
                            // ignored
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
                return 0;
            }

            @Override
            protected void onPostExecute(Integer exifRotation) {
                // Skips a failed decode, and also an activity that is already closing.
                if (null == mBitmap || isFinishing()) return;
                mImageView.setImageBitmap(mBitmap);
                // An EXIF value of 90, for example, turns the view once and starts mRotation at
                // 90, so later right turns give 180, 270 and then 0.
                if (exifRotation != 0) {
                    mImageView.rotateBy(exifRotation);
                    mRotation = exifRotation;
                }
            }

        }.execute();
    }


    /**
     * @param path the path of the image
     * @return the degree of rotation of the image
     */
    public static int getExifRotation(String path) {
        if (path == null) return 0;
        if (PlatformUtil.version() < 5) {
            /*
             * Since ExifInterface is added in API Level 5, the following code
             * does not work for Cupcake
             */
            return 0;
        }

        // Any failure to open or parse the file leaves exif null, and the method then returns 0.
        ExifInterface exif = null;
        try {
            exif = new android.media.ExifInterface(path);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (exif == null) {
            return 0;
        }
        // Only the three pure rotation orientations map to degrees. Normal, mirrored, missing
        // (default 0) and unknown tags all give 0.
        int result = 0;
        int value = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        switch (value) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                result = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                result = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                result = 270;
                break;
        }
        return result;
    }

    private void initTitleBar() {
        TextView mTitle=(TextView)findViewById(R.id.banner_title);
        mTitle.setText("编辑图片");
        findViewById(R.id.banner_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }

        });
        Button useButton = (Button) findViewById(R.id.operate);
        useButton.setText("使用");
        useButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap shows a new dialog. The crop runs in doInBackground and its result is
                // handled back on the main thread.
                mLoadingDialog = new LoadingProgressUtil(PhotoCropActivity.this);
                mLoadingDialog.show();
                new AsyncTask<Object, Object, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Object... params) {
                        return cropPhoto();
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        // dismissDialog captures this dialog instance before the field is cleared,
                        // so its posted runnable still hides it.
                        dismissDialog(mLoadingDialog);
                        mLoadingDialog = null;
                        // On success the caller receives the written file path under IMAGE_URI and
                        // the FROM_WHERE value it sent. On failure the screen stays open so the
                        // user can try again.
                        if (result) {
                            Intent intent = new Intent();
                            intent.putExtra(PhotoCropActivity.IMAGE_URI, mOutputPicUrl);
                            intent.putExtra(FROM_WHERE, mFromWhere);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            if (!isFinishing())
                                ToastUtil.showToast(PhotoCropActivity.this, "裁剪失败，请重试!");
                        }
                    }

                }.execute();
            }

        });

    }


    /**
     * 初始化相关参数(其中有初始图片的地址)
     */
    public void initData() {
        // Must run first, because the crop size, limits and mask type it sets are used by the view
        // setup below and by the view's onLayout.
        getCropParameters();

        mImagePositionController = new ImagePositionController(PhotoCropActivity.this, 2);
        FrameLayout rootLayout = (FrameLayout) findViewById(R.id.rootLayout);
        RelativeLayout button_layout = (RelativeLayout) findViewById(R.id.btn_layout);
        mImageView = new CropImageView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Index 0 places the crop view beneath the frame's other children in drawing order.
        rootLayout.addView(mImageView, 0, params);
        mImageView.setTransformEnabled(true);
        mImageView.maskType = mMaskType;
        // The fit-to-width starting placement is used only when both a minimum and a maximum size
        // were supplied.
        if (mCropMinSize != 0 && mCropMaxSize != 0) {
            mImageView.setInitialImageShowStratege(new CropShowStrategy());
        }

        showPhoto(mInputPicUrl);
        // Every touch on the crop view goes to the controller, and its return value decides
        // whether the event is consumed; the controller's bounds come from onLayout.
        mImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mImagePositionController.onTouchEvent((TransformImageView) v, event);
            }

        });


    }

    /**
     * Reads the input path, crop window size, size limits and mask type from the launching intent.
     */
    private void getCropParameters() {
        Uri uri = this.getIntent().getData();
        Bundle extras = getIntent().getExtras();

        if (uri != null) {
            this.mInputPicUrl = ImageUtil.getRealPathFromContentURI(this, uri);
        } else if (extras != null) {
            this.mInputPicUrl = extras.getString(IMAGE_URI);
        }
        // Example: on a 1080×1920 screen where 20dp is 60px, the default paddings give w = 1020
        // and h = 1860.
        int w = this.getResources().getDisplayMetrics().widthPixels;
        int h = this.getResources().getDisplayMetrics().heightPixels;


        int fromX = this.getIntent().getIntExtra(CLIP_MASK_HORIZATAL_PADDING, UiUtils.dp2px(20, PhotoCropActivity.this));
        int fromY = this.getIntent().getIntExtra(CLIP_MASK_HORIZATAL_PADDING, UiUtils.dp2px(20, PhotoCropActivity.this));
        w -= fromX;
        h -= fromY;

        // Without a positive width, the window is a square of the smaller available side (1020 in
        // that example), and the min and max extras are read with negatives clamped to 0. With
        // width 240 the side is min(240, 1020) = 240. A missing height then copies the width,
        // while a given height is used unclamped.
        mClipWidth = this.getIntent().getIntExtra(IMAGE_CROP_WIDTH, 0);
        mClipHeight = this.getIntent().getIntExtra(IMAGE_CROP_HEIGHT, 0);
        if (mClipWidth <= 0) {
            final int availableSize = Math.min(w, h);
            mClipWidth = availableSize;
            mClipHeight = availableSize;

            mCropMinSize = getIntent().getIntExtra(IMAGE_CROP_MIN_SIZE, 0);
            mCropMinSize = Math.max(0, mCropMinSize);
            mCropMaxSize = getIntent().getIntExtra(IMAGE_CROP_MAX_SIZE, 0);
            mCropMaxSize = Math.max(0, mCropMaxSize);
        } else {
            final int suggestW = Math.min(mClipWidth, Math.min(w, h));
            mClipWidth = suggestW;
            if (mClipHeight <= 0) {
                mClipHeight = mClipWidth;
            }
        }

        int maskMeta = getIntent().getIntExtra(CLIP_MASK_TYPE, CLIP_MASK_TYPE_RECT);
        switch (maskMeta) {
            case CLIP_MASK_TYPE_CIRCLE:
                mMaskType = MaskType.CIRCLE;
                break;
            case CLIP_MASK_TYPE_RECT:
                mMaskType = MaskType.RECT;
                break;
            default:
                break;
        }
    }

    /**
     * 图片裁剪
     *
     * @return 如果裁剪成功，则返回true
     */
    public boolean cropPhoto() {
        // Runs on the crop task's background thread. Running out of memory while building the crop
        // makes the method return false.
        Bitmap cropImage = null;
        try {
            mInCropProgress = true;
            cropImage = mImageView.getCroppedImage();
        } catch (OutOfMemoryError error) {
            ExceptionManager.getInstance().handle(error);
            LogTool.e(TAG, error.getMessage());
        }
        mInCropProgress = false;
        if (cropImage == null) return false;

        // Each crop goes to a new, randomly named file in the temporary cache. Its path becomes
        // mOutputPicUrl, which the success handler returns to the caller.
        File file = CacheManager.getTmpFileCacheService(getApplicationContext()).getFile(
                UUID.randomUUID().toString(), true);
        if (file != null) {
            mOutputPicUrl = file.getPath();
        }
        FileOutputStream fos = null;
        try {
            try {
                fos = new FileOutputStream(file);
                // The bitmap is saved as a quality-95 JPEG and then recycled, since only the file
                // is kept. The stream is closed in the finally block on every path.
                cropImage.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                cropImage.recycle();
                return true;
            } catch (FileNotFoundException e) {
                LogTool.d(TAG, e.getMessage());
            } catch (OutOfMemoryError e) {
                ExceptionManager.getInstance().handle(e);
                LogTool.d(TAG, e.getMessage());
            }
        } finally {
            if (fos != null) try {
                fos.close();
            } catch (IOException e) {
                //no-op
            }
        }
        return false;
    }

    /**
     * The zoom and rotate buttons do nothing until an image has been loaded into the view.
     */
    private void onZoomIn() {
        if (mImageView != null && mImageView.getDrawable() != null) {
            mImageView.zoomIn();
        }
    }

    private void onZoomOut() {
        if (mImageView != null && mImageView.getDrawable() != null) {
            mImageView.zoomOut();
        }
    }

    /**
     * Wrapping 360 back to 0 keeps mRotation at one of 0, 90, 180 or 270.
     */
    private void onRotateRight() {
        if (mImageView != null && mImageView.getDrawable() != null) {
            mImageView.rotateBy(90);
            mRotation = mRotation + 90;
            if (mRotation == 360) {
                mRotation = 0;
            }
        }
    }

    private void onRotateLeft() {
        if (mImageView != null && mImageView.getDrawable() != null) {
            mImageView.rotateBy(-90);
            mRotation = mRotation - 90;
            if (mRotation < 0) {
                mRotation = mRotation + 360;
            }
        }
    }

    /**
     * Rotates the canvas about the centre of a w×h area, then moves the origin back by half the
     * area, using swapped sides for an odd number of quarter turns. For example, w = h = 400 with
     * rotation 90 translates by 200, rotates, and translates by -200.
     */
    private static void rotateCanvas(Canvas canvas, int w, int h, int rotation) {
        canvas.translate(w / 2, h / 2);
        canvas.rotate(rotation);
        if (((rotation / 90) & 0x01) == 0) {
            canvas.translate(-w / 2, -h / 2);
        } else {
            canvas.translate(-h / 2, -w / 2);
        }
    }


    /**
     * Posts the hide to the main thread. Nothing is hidden while the activity is finishing, or
     * when the dialog is null or not showing, and any exception from hide is swallowed.
     */
    protected void dismissDialog(final LoadingProgressUtil dialog) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (!PhotoCropActivity.this.isFinishing()) {
                        if (dialog != null && dialog.isShow()) {
                            dialog.hide();
                        }
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

    /**
     * Starts the crop screen for a file path; a null activity or an empty path starts nothing. The
     * result carries the saved path under IMAGE_URI and echoes fromWhere. Width and height set the
     * crop window, which getCropParameters limits to the screen.
     */
    public static void showCrop(Activity activity, String photoUrl, int width, int height, int type, int fromWhere) {
        if (activity == null || TextUtils.isEmpty(photoUrl)) return;
        Intent intent = new Intent(activity, PhotoCropActivity.class);
        intent.putExtra(IMAGE_URI, photoUrl);
        intent.putExtra(IMAGE_CROP_WIDTH, width);
        intent.putExtra(IMAGE_CROP_HEIGHT, height);
        intent.putExtra(CLIP_MASK_TYPE, type);
        intent.putExtra(FROM_WHERE, fromWhere);
        ActivityUtils.next(activity, intent, 3);//启动activity进行裁剪图片
    }

    public static void showCrop(Activity activity, String photoUrl, int width, int height) {
        // Uses a rectangular mask and a fromWhere of 0.
        showCrop(activity, photoUrl, width, height, CLIP_MASK_TYPE_RECT, 0);
    }

    /**
     * Hands the cropped picture of a picker's result (none when it was cancelled) to a web page's file input, as a
     * .jpg: to the single-file callback where there is one, else to the multi-file one. Answers whether the
     * single-file callback took it.
     */
    public static boolean handToFileInput(Intent data, ValueCallback<Uri> single, ValueCallback<Uri[]> multiple) {
        Uri[] results = null;
        if (data != null && data.getStringExtra(IMAGE_URI) != null) {
            String imgPath = data.getStringExtra(IMAGE_URI);
            // The crop file is renamed to end in .jpg, and the URI handed on names the new path.
            new File(imgPath).renameTo(new File(imgPath + ".jpg"));
            results = new Uri[]{Uri.parse("file://" + imgPath + ".jpg")};
        }
        // When both callbacks are given, only the single-file one receives the value.
        if (single != null) {
            single.onReceiveValue(results == null ? null : results[0]);
            return true;
        }
        if (multiple != null) {
            multiple.onReceiveValue(results);
        }
        return false;
    }

    public static void showCrop(Activity activity, String photoUrl, int width) {
        // Gives a square crop window with a rectangular mask.
        showCrop(activity, photoUrl, width, width, CLIP_MASK_TYPE_RECT, 0);
    }

    /**
     * Draws the darkened mask around the crop window and produces the cropped bitmap. It reads the
     * activity's crop size, size limits and rotation fields directly.
     */
    private class CropImageView extends TransformImageView {


        public CropImageView(Context context) {
            this(context, null);
        }

        public CropImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @SuppressLint("NewApi")
        public CropImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        /**
         * The crop window in view coordinates. It is recomputed on each layout and shared with the
         * position controller.
         */
        final Rect cropRect = new Rect();
        final Paint paint = new Paint();
        /**
         * Cleared only while getCroppedImage renders the view into its output, so the overlay
         * stays out of the saved pixels.
         */
        boolean isNeedToDrawMask = true;
        MaskType maskType = MaskType.RECT;

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            LogTool.d(TAG, "WIDTH1: " + getWidth() + " getHeight()" + getHeight());
            LogTool.d(TAG, "mClipWidth: " + mClipWidth + " mClipHeight" + mClipHeight);
            // Example: a 1080×1700 view with a 240 window gives left 420, right 660, top 730 - 36
            // = 694 and bottom 970 - 36 = 934.
            cropRect.left = (getWidth() - mClipWidth) / 2;
            cropRect.right = (getWidth() + mClipWidth) / 2;

            cropRect.top = (getHeight() - mClipHeight) / 2 - CROP_BOTTOM;
            cropRect.bottom = (getHeight() + mClipHeight) / 2 - CROP_BOTTOM;

            // The controller gets the same rectangle, so its limits on panning and zooming follow
            // the window after every layout.
            mImagePositionController.setRestricRect(cropRect);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (isNeedToDrawMask) {


                // A 1dp translucent white stroke, used for the window's border after the
                // darkening.
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);

                paint.setStrokeWidth(UiUtils.dp2px(1, getContext()));

                paint.setColor(0x66FFFFFF);

                switch (maskType) {
                    case CIRCLE: {
                        // The dark fill is clipped to everything outside the oval and then
                        // restored, so the border drawn afterwards is not clipped away.
                        final int previous = canvas.save();

                        Path path = new Path();
                        RectF rectf = new RectF(cropRect);
                        path.addOval(rectf, Path.Direction.CCW);

                        try {
                            canvas.clipPath(path, Region.Op.DIFFERENCE);
                        } catch (Exception e) {
                            // fall back to software rendering, then to a rectangular clip
                            if (Build.VERSION.SDK_INT >= 11) {
                                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                try {
                                    canvas.clipPath(path, Region.Op.DIFFERENCE);
                                } catch (Exception e1) {
                                    canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
                                }
                            } else {
                                canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
                            }
                        }
                        // 0x66000000 is black at alpha 0x66, about 40% opacity, darkening only the
                        // area outside the window.
                        canvas.drawColor(0x66000000);
                        canvas.restoreToCount(previous);
                        canvas.drawOval(rectf, paint);
                    }
                    break;

                    case RECT: {
                        final int previous = canvas.save();

                        // Same steps as the oval case, with the rectangle itself as the clip.
                        canvas.clipRect(cropRect, Region.Op.DIFFERENCE);

                        canvas.drawColor(0x66000000);
                        canvas.restoreToCount(previous);

                        canvas.drawRect(cropRect.left, cropRect.top, cropRect.right - 1, cropRect.bottom, paint);

                    }
                    break;
                }
            }
        }

        /**
         * Returns null before an image is loaded. With a minimum or maximum size set, it resamples
         * the drawable's bitmap into a square. Otherwise it renders the view itself, so the output
         * is exactly the window's pixel size.
         */
        public Bitmap getCroppedImage() {

            if (getDrawable() == null) {
                return null;
            }
            if (mCropMinSize != 0 || mCropMaxSize != 0) {
                int w = getDrawable().getIntrinsicWidth();
                int h = getDrawable().getIntrinsicHeight();
                int degrees = mCropMinSize;
                Rect oriRect = new Rect(0, 0, w, h);
                RectF r1 = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);

                // map the crop rectangle back into drawable coordinates
                Matrix i = new Matrix();
                // Inverting the image matrix maps the window from view pixels back to drawable
                // pixels, so oriRect selects the source region under the window at any zoom or
                // pan.
                getImageMatrix().invert(i);
                i.mapRect(r1);

                oriRect.set(Math.round(r1.left), Math.round(r1.top), Math.round(r1.right),
                        Math.round(r1.bottom));
                // The square side is the mapped width raised to mCropMinSize and, when
                // mCropMaxSize is positive, capped by it. A 500px region with limits 300 and 400
                // gives 400; with limits 600 and 0 it gives 600.
                degrees = Math.max(oriRect.width(), mCropMinSize);
                degrees = mCropMaxSize > 0 ? Math.min(degrees, mCropMaxSize) : degrees;
                Rect returnRect = new Rect(0, 0, degrees, degrees);

                BitmapDrawable drawable = (BitmapDrawable) getDrawable();
                if (drawable != null) {
                    Bitmap input = drawable.getBitmap();
                    if (input != null && !input.isRecycled()) {
                        // The output is RGB_565, so it carries no alpha channel.
                        Bitmap output = Bitmap.createBitmap(degrees, degrees,
                                Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(output);
                        // The canvas is rotated only for a non-zero turn. For 90, the square
                        // output is turned a quarter turn about its centre before the region is
                        // drawn.
                        if (((mRotation + 360) % 360) != 0) {
                            PhotoCropActivity.rotateCanvas(canvas, degrees, degrees, mRotation);
                        }
                        canvas.drawBitmap(input, oriRect, returnRect, new Paint(
                                Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
                        return output;
                    }
                }
                return null;
            } else {
                // Renders the whole view into a window-sized ARGB_8888 bitmap. The canvas is
                // shifted by the window's offset, using the same arithmetic as onLayout, so the
                // window lands at the origin.
                Bitmap newBitmap = Bitmap.createBitmap(mClipWidth, mClipHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBitmap);
                LogTool.d(TAG, "WIDTH2: " + getWidth() + " getHeight()" + getHeight());
                int left = (getWidth() - mClipWidth) / 2;
                int top = (getHeight() - mClipHeight) / 2 - CROP_BOTTOM;
                canvas.translate(-left, -top);
                // The mask is switched off for this draw and back on after it, so the saved image
                // shows the picture without the overlay.
                isNeedToDrawMask = false;
                draw(canvas);
                isNeedToDrawMask = true;
                canvas.translate(left, top);
                return newBitmap;
            }
        }
    }

    /**
     * Starting placement used when both size limits are set. It allows zoom from 1 to 4 and scales
     * the image's shorter side to the view width. It centres the image horizontally, and
     * vertically unless the scaled image is taller than the view, in which case it is top-aligned.
     */
    public static class CropShowStrategy implements TransformImageView.InitialImageShowStrategy {

        @Override
        public Matrix getInitialMatrix(TransformImageView imageView, int drawableWidth,
                                       int drawableHeight, int viewWidth, int viewHeight, Matrix previous) {

            imageView.setZoomLimit(1, 4);

            float scale = 0;

            // Example: a 2000×1000 image in a 1080×1700 view gets scale 1080/1000 = 1.08 and a
            // size of 2160×1080, so top is 310 and the x offset is -540. A 1000×2000 image gets
            // the same scale, but its height of 2160 exceeds 1700, so top is 0 and x is 0.
            if (drawableHeight > drawableWidth) {
                scale = viewWidth / (float) drawableWidth;
            } else {
                scale = viewWidth / (float) drawableHeight;
            }
            // The matrix passed in is reset and reused as the return value.
            previous.reset();
            previous.postScale(scale, scale);

            float top = 0;

            if (drawableHeight * scale > viewHeight) {
                top = 0;

            } else {
                top = (viewHeight - drawableHeight * scale) / 2;
            }

            previous.postTranslate((viewWidth - drawableWidth * scale) / 2, top);

            return previous;
        }
    }
}
