/*
 * Shows one full-size image inside a paged image viewer, taking it from a cache file whose name
 * comes from the image url, or downloading it there first. When the page becomes visible,
 * setUserVisibleHint either finds the cached file or asks for storage permission and runs an
 * AsyncTask download. Progress and results go to the host activity through ViewImageInterface.
 * updateView does the one-time display only once four flags all allow it. A static SparseArray
 * shared by every instance maps page positions to their files, and getImageFile and clearImageFile
 * give outside access to it.
 */
package com.evvenix.viewtemplet.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.transition.Transition;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.AppEngine;
import com.evvenix.permission.PermissionManager;
import com.evvenix.support.component.util.DownloadingListener;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.zoomimage.ScaleImageView;
import com.evvenix.ui.BaseActivity;
import com.evvenix.viewtemplet.transition.ImageTransitionUtil;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;

public class ViewHDImageFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back by both onCreateView and
     * setUserVisibleHint.
     */
    private static final String KEY_URL = "key_url";
    private static final String KEY_POS = "key_pos";
    private static final String KEY_START_POS = "key_start_pos";

    /**
     * Shared by all instances and null until the first page becomes visible; entries are added on
     * display and on successful download, and clearImageFile empties it.
     */
    private static SparseArray<File> imgFiles;

    private String url;
    private int mPosition;
    private int mStartingPosition;


    private ScaleImageView imageView;
    private ImageView imgThumb;
    private TextView tvReload;
    /**
     * Gates for updateView: a readable file is known, onViewCreated has run, the enter transition
     * has ended, and the display step has not yet run for this view.
     */
    private boolean isShowView = false;
    private boolean isViewPrepare = false;
    private boolean isLoaded = false;
    private boolean isTransitionFinished = false;
    /**
     * Built with the looper of the thread that creates the fragment; download progress is posted
     * here so the callback runs on that thread and not on the download thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Stops a second setImageUri when both onCreateView and updateView reach
     * displayLargeImageAndUpdateMap for the same view.
     */
    private boolean isLargeImageDisplayed;

    /**
     * Non-null only while attached to an activity that implements ViewImageInterface, so every
     * callback site checks it first.
     */
    @Nullable
    private ViewImageInterface mExtraInterface;

    public ViewHDImageFragment() {
    }

    public static ViewHDImageFragment newInstance(String url, int position, int mStartingPosition) {
        ViewHDImageFragment fragment = new ViewHDImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putInt(KEY_POS, position);
        bundle.putInt(KEY_START_POS, mStartingPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosts that don't implement the interface still work; they just get no load or progress
        // callbacks.
        if (activity instanceof ViewImageInterface) {
            mExtraInterface = (ViewImageInterface) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so progress and result callbacks that arrive after detaching are dropped instead
        // of reaching the old activity.
        mExtraInterface = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on every view creation, so a recreated view shows the image again even though the
        // fragment object is reused.
        isViewPrepare = false;
        isLoaded = false;
        isLargeImageDisplayed = false;
        url = getArguments().getString(KEY_URL);
        mPosition = getArguments().getInt(KEY_POS, 0);
        mStartingPosition = getArguments().getInt(KEY_START_POS, 0);
        View layout = inflater.inflate(R.layout.fragment_image, container, false);
        imageView = (ScaleImageView) UiUtils.findViewById(layout, R.id.imageView);
        imageView.setHandleEventBeforeReady(true);
        imgThumb = (ImageView) UiUtils.findViewById(layout, R.id.hd_image_thumb);
        tvReload = (TextView) UiUtils.findViewById(layout, R.id.hd_tv_tap2reload);
        if (ImageTransitionUtil.isTransitionSupported()) {
            // The name is per position, so each page's image view has its own shared element name.
            imageView.setTransitionName(getTransitionName(getActivity(), mPosition));
            Transition enterTransition = getActivity().getWindow().getSharedElementEnterTransition();
            if (enterTransition != null) {
                enterTransition.addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {

                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // Marks the transition as done and retries the gated display in case the
                        // other conditions are already met.
                        isTransitionFinished = true;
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
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check avoids starting a second finish on an activity that is already
                // closing.
                if(getActivity() != null && !getActivity().isFinishing())
                {
                    ActivityCompat.finishAfterTransition(ViewHDImageFragment.this.getActivity());
                }
            }
        });

        // Set here too, so updateView does not have to wait for the transition listener.
        isTransitionFinished = true;
        // Pages other than the starting one show an already cached file at once; the starting page
        // goes through updateView, which also starts the postponed enter transition.
        if (mPosition != mStartingPosition) {
            File imgLarge = getSdcardImg(url);
            if (imgLarge != null && imgLarge.exists() && imgLarge.canRead()) {
                displayLargeImageAndUpdateMap(imgLarge);
            }
        }

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is ready only from this point, so a visibility hint that came earlier can now
        // finish its display.
        isViewPrepare = true;
        updateView();
    }

    private void updateView() {
        // All four conditions must hold, and this can be reached from onViewCreated, from
        // setUserVisibleHint, from download completion or from the transition end, in any order.
        if (isShowView && isViewPrepare && isTransitionFinished && !isLoaded) {
            // Set before the work starts, so a later call for the same view does nothing.
            isLoaded = true;
            startPostponedEnterTransitionCompat();
            if (mExtraInterface != null) {
                mExtraInterface.onImageLoadCompleted();
            }

            // The file comes from the map entry that setUserVisibleHint or onPostExecute stored
            // for this position.
            displayLargeImageAndUpdateMap(imgFiles.get(mPosition));
        }
    }

    private void displayLargeImageAndUpdateMap(@NonNull File file) {
        if (!isLargeImageDisplayed) {
            isLargeImageDisplayed = true;
            imageView.setImageUri(file.getAbsolutePath());
            imgThumb.setVisibility(View.GONE);

            // imgFiles is still null if this runs from onCreateView before any page was visible,
            // so the display happens but nothing is recorded.
            if (imgFiles != null) {
                imgFiles.put(mPosition, file);
            }
        }
    }

    public static void clearImageFile() {
        if (imgFiles != null) {
            imgFiles.clear();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            // Pages that become hidden keep their current state; only becoming visible starts a
            // lookup or a download.
            return;
        }

        // Arguments are read again here because this can run before onCreateView has filled these
        // fields.
        url = getArguments().getString(KEY_URL);

        mPosition = getArguments().getInt(KEY_POS, 0);
        mStartingPosition = getArguments().getInt(KEY_START_POS, 0);

        if (imgFiles == null) {
            imgFiles = new SparseArray<>();
        }

        // Reset first, so isShowView turns true only when a readable file is found, either here or
        // after the download.
        isShowView = false;
        File imgLarge = getSdcardImg(url);
        if (imgLarge != null && imgLarge.exists() && imgLarge.canRead()) {
            imgFiles.put(mPosition, imgLarge);
            isShowView = true;
            updateView();
        } else {
            // The same File object becomes the download target, so a successful download lands
            // exactly where the next cache lookup looks.
            downloadForPermission(imgLarge);
        }
    }

    private void downloadForPermission(final File imgFile) {
        // If permission is denied, nothing else happens: no download starts and isShowView stays
        // false.
        PermissionManager.Storage(BaseActivity.getCurrentActivity(), new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                executeDownloadTask(imgFile);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        });
    }

    private void executeDownloadTask(final File imgFile) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                // When offline, the task is cancelled before doInBackground; AsyncTask then calls
                // onCancelled instead of onPostExecute, and the viewer activity is closed.
                if (!NetworkUtils.isConnect(AppEngine.getInstance().getApp())) {
                    ToastUtil.showToast(AppEngine.getInstance().getApp(), AppEngine.getInstance().getApp().getResources().getString(R.string.NETWORK_NOT_CONNECTED));
                    cancel(true);

                    if (isAdded()) {
                        getActivity().finish();
                    }
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                Boolean result = NetworkUtils.GetFileFromNet(url, imgFile, new DownloadingListener() {
                    @Override
                    public void onProgressChanged(final int totalLength, final int downloaded) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Integer percentage, and the check rules out division by zero.
                                // Example: totalLength 2000 and downloaded 500 give 100 * 500 /
                                // 2000 = 25.
                                if (totalLength > 0 && downloaded >= 0) {
                                    if (mExtraInterface != null) {
                                        mExtraInterface.onImageProgressChanged(100 * downloaded / totalLength, mPosition);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onDownloadStarted(int totalLength) {

                    }
                });
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // A failure while the fragment is no longer added falls through to the file check
                // below instead of showing the failure toast.
                if (!result && isAdded()) {
                    ToastUtil.showToast(getActivity(), getString(R.string.image_load_failed));
                    if (mExtraInterface != null) {
                        mExtraInterface.onImageLoadFailed();
                    }
                    isShowView = false;
                } else {
                    // A success still counts only if the file is really there and readable.
                    if (imgFile != null && imgFile.exists() && imgFile.canRead()) {
                        imgFiles.put(mPosition, imgFile);
                        isShowView = true;
                    } else {
                        isShowView = false;
                    }
                }

                // Called in every case; with isShowView false it does nothing, and with true it
                // displays once the view and transition are also ready.
                updateView();

            }
        };
        task.execute();
    }

    /**
     * Returns null before any page was visible or when no file is stored for pos.
     */
    public static File getImageFile(int pos) {
        if (imgFiles == null) {
            return null;
        }

        return imgFiles.get(pos);
    }

    /**
     * Host callbacks; in this class only onImageLoadCompleted, onImageLoadFailed and
     * onImageProgressChanged are called, with progress as a percentage from 0 to 100.
     */
    public interface ViewImageInterface {

        void onThumbLoadCompleted();

        void onThumbLoadFailed();

        void onImageLoadCompleted();

        void onImageLoadFailed();

        void onImageProgressChanged(int progress, int position);
    }

    /**
     * Example: ".../p/abc/x.jpg" gives "abc_x_jpg": the whole parent segment, then the file name
     * with its last '.' turned into '_', so the name keeps the extension but has none. The url
     * needs a '/', otherwise substring throws.
     */
    private String urlToName(String url) {
        String name;
        String pathName = url.substring(0, url.lastIndexOf("/"));
        pathName = pathName.substring(pathName.lastIndexOf("/") + 1);
        pathName = pathName + "_";
        name = pathName + url.substring(url.lastIndexOf("/") + 1);
        if (name.contains(".")) {
            name = name.substring(0, name.lastIndexOf(".")) + "_" + name.substring(name.lastIndexOf(".") + 1);
        }
        return name;
    }

    /**
     * Only builds the path under GlobalDefine.CACHE_DIR; callers check exists and canRead
     * themselves.
     */
    private File getSdcardImg(String url) {
        String name = urlToName(url);
        final File file = new File(GlobalDefine.CACHE_DIR, name);
        return file;
    }

    private void startPostponedEnterTransitionCompat() {
        // Only the page that started the viewer resumes the postponed enter transition, so it runs
        // once for the whole pager.
        if (ImageTransitionUtil.isTransitionSupported() && mPosition == mStartingPosition) {
            imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so this runs once; waiting for pre-draw lets the image lay out
                    // before the transition starts, and returning true lets the frame draw.
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    ActivityCompat.startPostponedEnterTransition(getActivity());
                    return true;
                }
            });
        }
    }

    /**
     * Returns null when no part of the image is visible on screen.
     */
    @Nullable
    public View getTransitionView() {
        if (isViewInBounds(getActivity().getWindow().getDecorView(), imageView)) {
            return imageView;
        }
        return null;
    }

    private static boolean isViewInBounds(@NonNull View container, @NonNull View view) {
        Rect containerBounds = new Rect();
        container.getHitRect(containerBounds);
        // getLocalVisibleRect overwrites the passed Rect with the view's visible area and returns
        // true when any part of the view is visible.
        return view.getLocalVisibleRect(containerBounds);
    }

    public static String getTransitionName(Context context, int pos) {
        // Formats the position into a string resource, so page 3 gets a name distinct from page 4.
        return context.getString(R.string.transition_view_hd, pos);
    }
}
