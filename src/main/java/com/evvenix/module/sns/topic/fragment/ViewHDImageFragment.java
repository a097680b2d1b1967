/*
 * Shows one image of a full-screen viewer: a thumbnail comes first, then a full-size file is
 * downloaded into a cache directory and shown in a zoomable ScaleImageView. Three flags gate
 * updateView, which shows the file once per created view. isShowView means the file is ready,
 * isViewPrepare means the view exists and isLoaded means the display already ran. A static
 * position-to-file map is shared by all instances. Only the page matching the starting position
 * releases the activity's postponed shared-element enter transition, once the thumbnail loads,
 * fails or is skipped. Progress and results go to the host activity through ViewImageInterface.
 */
package com.evvenix.module.sns.topic.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.transition.Transition;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.BaseApplication;
import com.evvenix.base.ThemeUtil;
import com.evvenix.helper.SaveNetworkEnableHelper;
import com.evvenix.module.sns.R;
import com.evvenix.permission.PermissionManager;
import com.evvenix.support.component.util.DownloadingListener;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.zoomimage.ScaleImageView;
import com.evvenix.support.transition.ImageTransitionUtil;
import com.evvenix.ui.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;

/**
 * 大图浏览
 */
public class ViewHDImageFragment extends Fragment {

    /**
     * KEY_POS is this page's index and KEY_START_POS is the index the viewer opened at; several
     * paths compare the two to decide whether this page drives the shared-element transition.
     */
    private static final String KEY_POS = "key_pos";

    private static final String KEY_URL = "key_url";

    private static final String KEY_THUMB = "key_thumb";
    private static final String KEY_THUMB_PRELOAD = "key_thumb_for_preload";

    private static final String KEY_START_POS = "key_start_pos";

    private static final String EXTRA_WIDTH = "width";

    private static final String EXTRA_HEIGHT = "height";

    private static final String EXTRA_TRANSITION_ENABLED = "key_transition_enabled";

    private ScaleImageView imageView;

    private ImageView imgThumb;

    private String url;

    private int mPosition;

    private int mStartingPosition;

    /**
     * Becomes true only when the large file is known to exist and be readable, either found in the
     * cache or just downloaded.
     */
    private boolean isShowView = false;

    /**
     * Set in onViewCreated and reset in onCreateView, so a recreated view waits until it exists
     * again.
     */
    private boolean isViewPrepare = false;

    private TextView tvReload;

    /**
     * Makes the body of updateView run at most once per created view; onCreateView resets it.
     */
    private boolean isLoaded = false;

    /**
     * Bound to the looper of the thread that creates the fragment; background progress callbacks
     * and the thumbnail hiding are posted through it.
     */
    private Handler mHandler = new Handler();

    private boolean isLargeImageDisplayed;

    private String thumbUrl;

    //用于预加载的缩略图地址
    private String thumbUrlForPreload;

    /**
     * Implemented by the host activity if it wants callbacks; onAttach picks it up, and every call
     * site null-checks it.
     */
    public static interface ViewImageInterface {

        /**
         * 图片加载完成时回调
         */
        void onImageLoadCompleted();

        /**
         * 图片加载失败时回调
         */
        void onImageLoadFailed();


        /**
         * 加载进度变化时回调，用于更新进度
         *
         * @param process
         */
        void onImageProgressChanged(int process, int position);


        void onThumbLoadCompleted();

        void onThumbLoadFailed();
    }

    /**
     * Static, so it is shared by every instance and outlives any one fragment until
     * clearImageFile. It is created lazily in setUserVisibleHint, so it is null until some page
     * has become visible.
     */
    private static SparseArray<File> imgFiles;

    @Nullable
    private ViewImageInterface mExtraInterface;

    /**
     * Still releases the postponed enter transition so the animation is not left waiting. It shows
     * the reload text and, 100 ms later, a night or day placeholder, then turns the thumbnail into
     * a retry button for the Glide load.
     */
    private void handleIfThumbLoadFailed() {
        startPostponedEnterTransitionCompat();
        if (mExtraInterface != null) {
            mExtraInterface.onThumbLoadFailed();
        }
        tvReload.setVisibility(View.VISIBLE);
        tvReload.postDelayed(new Runnable() {
            @Override
            public void run() {
                imgThumb.setVisibility(View.VISIBLE);
                if (ThemeUtil.isNight()) {
                    imgThumb.setImageResource(R.drawable.img_placeholder_large_night);
                } else {
                    imgThumb.setImageResource(R.drawable.img_placeholder_large);
                }
            }
        }, 100);
        //点击再次尝试加载缩略图
        imgThumb.setOnClickListener(new View.OnClickListener() {

            // Held per listener instance; drops taps while a retry is in flight and is cleared on
            // both success and failure.
            private boolean isLoadingThumb;

            @Override
            public void onClick(View v) {
                if (isLoadingThumb) {
                    return;
                }
                isLoadingThumb = true;
                LogTool.e("ViewHDImageFragment", "preload3 thumbUrlForPreload=" + thumbUrlForPreload);
                // A hand-written Target keeps no Request, so each tap starts an independent load.
                Glide.with(getActivity()).load(thumbUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(new Target<GlideDrawable>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Reset so the user can tap again after a failed retry.
                        isLoadingThumb = false;
                        ToastUtil.showToast(getActivity(), getString(R.string.image_load_failed));

                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        imgThumb.setImageDrawable(resource);
                        isLoadingThumb = false;
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void getSize(SizeReadyCallback cb) {
                        // Asks Glide to decode at the source image's own dimensions instead of the
                        // view size.
                        cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    }

                    @Override
                    public void setRequest(Request request) {

                    }

                    @Override
                    public Request getRequest() {
                        return null;
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onDestroy() {

                    }
                });

            }
        });
    }

    /**
     * Every parameter goes into the arguments bundle, so it survives fragment recreation. A width
     * or height of zero or less keeps the thumbnail's inflated size. An empty thumbUrl means no
     * thumbnail, and the transition name goes on the large image view.
     */
    public static ViewHDImageFragment newInstance(String url, String thumbUrl, String thumbUrlForPreload, int position, int startingPosition, int width, int height, boolean transitionEnabled) {
        ViewHDImageFragment f = new ViewHDImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ViewHDImageFragment.KEY_URL, url);
        bundle.putString(ViewHDImageFragment.KEY_THUMB, thumbUrl);
        bundle.putString(ViewHDImageFragment.KEY_THUMB_PRELOAD, thumbUrlForPreload);
        bundle.putInt(ViewHDImageFragment.KEY_POS, position);
        bundle.putInt(ViewHDImageFragment.KEY_START_POS, startingPosition);
        bundle.putInt(EXTRA_WIDTH, width);
        bundle.putInt(EXTRA_HEIGHT, height);
        bundle.putBoolean(EXTRA_TRANSITION_ENABLED, transitionEnabled);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ViewImageInterface) {
            mExtraInterface = (ViewImageInterface) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Async work that finishes after detach sees null here and skips host callbacks.
        mExtraInterface = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets the per-view gates so a view recreated after the old one was destroyed shows the
        // image again. isShowView is not reset here; it carries over from setUserVisibleHint and
        // the download.
        isViewPrepare = false;
        isLoaded = false;
        isLargeImageDisplayed = false;
        url = getArguments().getString(ViewHDImageFragment.KEY_URL);
        mPosition = getArguments().getInt(ViewHDImageFragment.KEY_POS, 0);
        mStartingPosition = getArguments().getInt(ViewHDImageFragment.KEY_START_POS, 0);
        // A missing size reads as 0, which fails the positive check below.
        int width = getArguments().getInt(EXTRA_WIDTH);
        int height = getArguments().getInt(EXTRA_HEIGHT);

        View v = inflater.inflate(R.layout.fragment_image, container, false);
        imageView = UiUtils.findViewById(v, R.id.imageView);
        //图片就绪前也处理手势
        imageView.setHandleEventBeforeReady(true);
        imgThumb = UiUtils.findViewById(v, R.id.hd_image_thumb);
        imgThumb.setVisibility(View.VISIBLE);
        if (width > 0 && height > 0) {
            ViewGroup.LayoutParams params = imgThumb.getLayoutParams();
            params.width = width;
            params.height = height;
            imgThumb.setLayoutParams(params);
        }
        tvReload = UiUtils.findViewById(v, R.id.hd_tv_tap2reload);
        // Rebuilds the cache path from url and restarts the permission-then-download path.
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = getSdcardImg(url);
                reloadImage(file);
            }
        });

        thumbUrl = getArguments().getString(ViewHDImageFragment.KEY_THUMB);
        thumbUrlForPreload = getArguments().getString(ViewHDImageFragment.KEY_THUMB_PRELOAD);


        // Replaces any earlier listener with a no-op; handleIfThumbLoadFailed and a failed
        // download install working retry listeners later.
        imgThumb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        //设置transition
        if (ImageTransitionUtil.isTransitionSupported()) {
            // The thumbnail carries the transition name when one exists, since it is shown first;
            // getTransitionView later moves the name onto imageView.
            View transitionView = TextUtils.isEmpty(thumbUrl) ? imageView : imgThumb;
            transitionView.setTransitionName(getTransitionName(getActivity(), mPosition));
            // 延迟到transition结束后才开始执行
            Transition transition = getActivity().getWindow().getSharedElementEnterTransition();
            boolean transitionEnabled = getArguments().getBoolean(EXTRA_TRANSITION_ENABLED);
            // With a transition, the large image waits for onTransitionEnd so it does not swap in
            // mid-animation. Without one, this call finds isViewPrepare still false and returns,
            // and the call from onViewCreated does the work.
            if (transitionEnabled) {
                transition.addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {

                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        updateView();
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {

                    }

                    @Override
                    public void onTransitionPause(Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }
                });
            } else {
                updateView();
            }
        } else {
            updateView();
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Skips finishing when the activity is gone or already finishing, so repeated taps
                // do not finish twice.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ActivityCompat.finishAfterTransition(ViewHDImageFragment.this.getActivity());
                }
            }
        });
        //如果显示缩略图，监听缩略图加载情况
        if (!TextUtils.isEmpty(thumbUrl)) {
            boolean transitionEnabled = getArguments().getBoolean(EXTRA_TRANSITION_ENABLED);
            // In save-network mode without a transition the thumbnail is never fetched; only the
            // placeholder is set, and the postponed transition is still released.
            if (SaveNetworkEnableHelper.getSaveNetworkEnable(true) && !transitionEnabled) {
                //省流量模式且无转场时不加载缩略图
                imgThumb.setImageResource(R.drawable.img_placeholder_large);
                startPostponedEnterTransitionCompat();
            } else {
                // With a transition the placeholder is skipped, so the thumbnail view keeps its
                // current drawable until ImageLoader sets one.
                if (!transitionEnabled) {
                    imgThumb.setImageResource(R.drawable.img_placeholder_large);
                }
                // thumbListener releases the transition on success or runs the failure handling.
                ImageLoader.getInstance().displayImage(thumbUrl, imgThumb, GlobalDefine.topicImageOption, thumbListener);
                LogTool.e("ViewHDImageFragment", "preload2 thumbUrlForPreload=" + thumbUrlForPreload);
            }
        } else {
            //没有缩略图直接开始转场动画
            startPostponedEnterTransitionCompat();
            imgThumb.setVisibility(View.INVISIBLE);
        }
        // Non-starting pages with a cached file show it at once, bypassing the updateView gates.
        // isLargeImageDisplayed then makes the later updateView display a no-op. The starting page
        // waits so the thumbnail stays up during the transition.
        if (mPosition != mStartingPosition) {
            final File file = getSdcardImg(url);
            if (file != null && file.exists() && file.canRead()) {
                // 非起始位置且本地已有大图时直接显示
                displayLargeImageAndUpdateMap(file);
            }
        }
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after onCreateView returns. If setUserVisibleHint already found the
        // file, so isShowView is true, this call shows it. For example, a page becomes visible
        // with a cache hit before its view exists; updateView there does nothing, and this call
        // displays the image.
        isViewPrepare = true;
        updateView();
    }


    /**
     * Needs all three gates. It tells the host the load completed, posts hiding the thumbnail to
     * the handler queue, and shows the file recorded for mPosition.
     */
    private void updateView() {
        if (isShowView && isViewPrepare && !isLoaded) {
            isLoaded = true;
            if (mExtraInterface != null) {
                mExtraInterface.onImageLoadCompleted();
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    imgThumb.setVisibility(View.INVISIBLE);
                }
            });
            // The map entry was filled for this position by setUserVisibleHint or onPostExecute
            // just before isShowView was set.
            displayLargeImageAndUpdateMap(imgFiles.get(mPosition));
        }
    }

    /**
     * 显示大图并更新map
     */
    private void displayLargeImageAndUpdateMap(@NonNull File file) {
        // Guarded per created view. Only onCreateView clears isLargeImageDisplayed, so a second
        // call with another file on the same view has no effect.
        if (!isLargeImageDisplayed) {
            isLargeImageDisplayed = true;
            imageView.setImageUri(file.getAbsolutePath());
            // The map can still be null when this runs from onCreateView before any page became
            // visible; the image is then shown but not recorded.
            if (imgFiles != null) {
                imgFiles.put(mPosition, file);
            }
        }
    }

    /**
     * Keeps the map instance but empties it, so getImageFile returns null for every position until
     * entries are added again.
     */
    public static void clearImageFile() {
        if (imgFiles != null) {
            imgFiles.clear();
        }
    }

    /**
     * Reads the arguments again instead of using fields set in onCreateView, so it works whether
     * or not the view exists yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden changes nothing; state stays as it was.
        if (!isVisibleToUser) {
            return;
        }
        url = getArguments().getString(ViewHDImageFragment.KEY_URL);
        mPosition = getArguments().getInt(ViewHDImageFragment.KEY_POS, 0);
        mStartingPosition = getArguments().getInt(ViewHDImageFragment.KEY_START_POS, 0);
        thumbUrl = getArguments().getString(ViewHDImageFragment.KEY_THUMB, null);
        thumbUrlForPreload = getArguments().getString(ViewHDImageFragment.KEY_THUMB_PRELOAD, null);
        if (imgFiles == null) {
            imgFiles = new SparseArray<>();
        }
        //重置状态
        isShowView = false;

        LogTool.e("ViewHDImageFragment", "preload1 thumbUrlForPreload=" + thumbUrlForPreload);
        // Warms Glide's caches for the preload thumbnail using the application context, so the
        // request does not depend on this fragment's lifecycle.
        Glide.with(BaseApplication.mContext)
                .load(thumbUrlForPreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .preload();
        File file = getSdcardImg(url);
        // Cache hit: no download, and the image is shown through updateView if the view is ready.
        if (file != null && file.exists() && file.canRead()) {
            imgFiles.put(mPosition, file);
            isShowView = true;
            updateView();
        } else {
            // On a miss, the File still names the target path the download writes to.
            downloadForPermission(file);
        }
    }

    /**
     * 下载图片前先判断有没有读取存储权限
     */
    private void downloadForPermission(final File file) {
        PermissionManager.Storage(BaseActivity.getCurrentActivity(), new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                executeDownloadTask(file);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                //权限未授予，这里就不做处理了
            }
        });
    }

    /**
     * 执行下载任务
     */
    private void executeDownloadTask(final File file) {
        // A new task is created and executed on each call.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before the background work. Cancelling here means
                // onPostExecute is not called, so the host is told of the failure directly.
                if (!NetworkUtils.isConnect(BaseApplication.mContext)) {
                    ToastUtil.showToast(BaseApplication.mContext, BaseApplication.mContext.getResources().getString(R.string.NETWORK_NOT_CONNECTED));
                    cancel(true);
                    if (mExtraInterface != null) {
                        mExtraInterface.onImageLoadFailed();
                    }
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                // Writes the url's content to file and returns whether it succeeded. Progress
                // arrives on the background thread, so each update is posted to mHandler.
                return NetworkUtils.GetFileFromNet(url,
                        file, new DownloadingListener() {

                            @Override
                            public void onDownloadStarted(int length) {

                            }

                            @Override
                            public void onProgressChanged(final int length, final int downloaded) {
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Skips unknown length and negative counts, which also
                                        // avoids dividing by zero. For example, length 2000000 and
                                        // downloaded 500000 give 100*500000/2000000 = 25 percent.
                                        if (length <= 0 || downloaded < 0) {
                                            return;
                                        }
                                        if (mExtraInterface != null) {
                                            mExtraInterface.onImageProgressChanged((100 * downloaded / length), mPosition);
                                        }
                                    }
                                });
                            }
                        });
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // The fragment is detached, so the result is dropped; imgFiles is unchanged, and a
                // later visibility check looks at the cache again.
                if (getActivity() == null) {
                    return;
                }
                if (!success) {
                    ToastUtil.showToast(getActivity(), getString(R.string.image_load_failed));
                    // After a failure, tapping the thumbnail retries the download into the same
                    // file.
                    imgThumb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reloadImage(file);
                        }
                    });
                    if (mExtraInterface != null) {
                        mExtraInterface.onImageLoadFailed();
                    }
                    isShowView = false;
                } else if (file != null && file.exists() && file.canRead()) {
                    imgFiles.put(mPosition, file);
                    isShowView = true;
                    tvReload.setVisibility(View.GONE);
                } else {
                    isShowView = false;
                    tvReload.setVisibility(View.GONE);
                }
                // Called in all three branches, but only the readable-file branch passes the
                // isShowView gate.
                updateView();
            }
        }.execute();
    }

    /**
     * 进行加载大图
     */
    private void reloadImage(final File file) {
        // Resets host progress to 0, then disables the thumbnail retry listener while the download
        // runs, so more taps do not start parallel downloads; a failed download installs it again.
        if (mExtraInterface != null) {
            mExtraInterface.onImageProgressChanged(0, mPosition);
        }
        imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        downloadForPermission(file);
    }

    /**
     * Returns null before any page has been visible, after clearImageFile, or for positions never
     * recorded.
     */
    public static File getImageFile(int position) {
        if (imgFiles == null) {
            return null;
        }
        return imgFiles.get(position);
    }

    /**
     * The name comes from urlToName inside the shared cache directory; the same url maps to the
     * same File, which is how cache hits are found.
     */
    public static File getSdcardImg(final String url) {
        String name = FileUtils.urlToName(url);
        return new File(GlobalDefine.CACHE_DIR, name);
    }

    /**
     * Passed to ImageLoader for the thumbnail in onCreateView.
     */
    private ImageLoadingListener thumbListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            startPostponedEnterTransitionCompat();
            if (mExtraInterface != null) {
                mExtraInterface.onThumbLoadCompleted();
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            handleIfThumbLoadFailed();
        }
    };

    /**
     * Called from several paths: no thumbnail, save-network mode, thumbnail loaded or failed. Only
     * the starting page on a supporting platform acts. It waits for the thumbnail's next pre-draw,
     * so the layout is current, and removes itself so it fires once. Other pages do nothing.
     */
    private void startPostponedEnterTransitionCompat() {
        if (ImageTransitionUtil.isTransitionSupported() && mPosition == mStartingPosition) {
            imgThumb.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            imgThumb.getViewTreeObserver().removeOnPreDrawListener(this);
                            ActivityCompat.startPostponedEnterTransition(getActivity());
                            return true;
                        }
                    });
        }
    }

    /**
     * Returns imageView when any part of it is visible, moving the transition name from the
     * thumbnail to imageView so the return transition uses the large image; returns null
     * otherwise.
     */
    @Nullable
    public View getTransitionView() {
        final Window window = getActivity().getWindow();
        final View viewRoot = window.getDecorView();
        View view = null;
        View vParent = imageView;

        if (isViewInBounds(viewRoot, vParent)) {
            if (ImageTransitionUtil.isTransitionSupported()) {
                imgThumb.setTransitionName(null);
                imageView.setTransitionName(getTransitionName(getActivity(), mPosition));
            }
            return vParent;
        }
        return view;
    }

    /**
     * getLocalVisibleRect overwrites the rect with the view's own visible area, so the container's
     * hit rect only serves as storage. The result is whether any part of the view is visible.
     */
    private static boolean isViewInBounds(@NonNull View container, @NonNull View view) {
        Rect containerBounds = new Rect();
        container.getHitRect(containerBounds);
        return view.getLocalVisibleRect(containerBounds);
    }

    /**
     * Formats the resource string with the position, giving each page a distinct name.
     */
    public static String getTransitionName(Context context, int position) {
        return context.getString(R.string.transition_view_hd, position);
    }

}
