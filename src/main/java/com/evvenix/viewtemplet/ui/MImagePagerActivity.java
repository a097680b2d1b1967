/*
 * Shows a swipeable full-screen pager of images whose URLs arrive in the launching intent as maps
 * keyed by "pic_url", and lets the user save the current image or set it as wallpaper. Each page
 * is a ViewHDImageFragment, and its load callbacks drive the progress ring and save button through
 * updateUI, which reads the image file that fragment class records for each position. Swiping onto
 * the last page of a full batch asks ViewTempletDao for the next batch, and onSuccess appends it
 * to dataList and refreshes the adapter. On exit the starting and current positions go back to the
 * caller, and the shared element callback remaps the transition to the page now shown.
 */
package com.evvenix.viewtemplet.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.custom.widget.CatchExceptionViewPager;
import com.evvenix.custom.widget.CircleProgressBar;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.evvenix.viewtemplet.RingFileUtils;
import com.evvenix.viewtemplet.bean.RingListBean;
import com.evvenix.viewtemplet.transition.ImageTransitionUtil;
import com.evvenix.viewtemplet.ui.fragment.ViewHDImageFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示指定的图片集并支持切换和缩放。传入的参数应该包括图片地址列表（gridItems
 * ）、和选中要展示的图片位置（index）
 */
public class MImagePagerActivity extends BaseActivity implements IRequestStatusListener, ViewHDImageFragment.ViewImageInterface {

    private String mRoleId;
    private TextView mSetWall;
    /**
     * Id of the last item loaded so far; it is sent as params[lastId] so the server returns the
     * batch after it, and onSuccess replaces it.
     */
    private String mLastId;
    private ArrayList<Map<String, Object>> dataList;
    private RingListBean mRingListBean;
    private ViewTempletListBean.ViewTemplet mViewTemplet;

    String nowWallFileName;
    /**
     * Size of a batch, from the "list_size" extra; a page count that is a multiple of it is taken
     * to mean more data may exist.
     */
    private int list_size;
    /**
     * Latest ViewPager scroll state, kept so the no-more-data toast only fires while the user is
     * dragging.
     */
    private int scrollState;
    /**
     * Set before a background load starts and cleared in onSuccess and onError, so further scroll
     * callbacks do not start a second request for the same batch.
     */
    private boolean mLoadingMore;

    public static final String EXTRA_STARTING_ALBUM_POSITION = "extra_starting_item_position";
    public static final String EXTRA_CURRENT_ALBUM_POSITION = "extra_current_item_position";
    private static final String STATE_CURRENT_PAGE_POSITION = "state_current_page_position";
    /**
     * Page the activity opened on; it is passed to each fragment and compared with
     * mCurrentPosition to decide whether the return transition must be remapped.
     */
    private int mStartingPosition;
    private int mCurrentPosition = 0;
    /**
     * Set in finishAfterTransition so the shared element callback only remaps on exit, not on
     * entry.
     */
    private boolean mIsReturning;
    /**
     * Fragment currently shown, set by the adapter's setPrimaryItem; the return transition takes
     * its view.
     */
    private ViewHDImageFragment mCurrentFragment;
    private ImagePagerAdapter adapter;

    private TextView pageNum;
    private View saveImg;
    private CatchExceptionViewPager imgPager;
    private CircleProgressBar loadingView;

    private String tagId;
    private Activity ctx;
    private ViewTempletDao mViewTempletDao;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarStyle(true);
        ctx = this;
        setActionBar();
        mViewTempletDao = new ViewTempletDao(ctx);
        mViewTempletDao.setListener(this);

        setTitle(getString(R.string.image_wallpager_title));

        Bundle bd = getIntent().getExtras();
        dataList = (ArrayList<Map<String, Object>>) bd.getSerializable("gridItems");

        // "index" is read twice: the starting position defaults to 0, while the current position
        // defaults to -1 so initView can tell that no index was passed.
        mStartingPosition = bd.getInt("index", 0);

        mCurrentPosition = bd.getInt("index", -1);
        list_size = bd.getInt("list_size", -1);
        mViewTemplet = bd.getParcelable("mViewTemplet");
        mLastId = bd.getString("mLastId");
        mRoleId = bd.getString("mRoleId");
        tagId = bd.getString("tagId");

        setContentView(R.layout.my_activity_image_pager);

        startShareElementCallbackCompat();
        //初始化actionbar显示状态
        hiddenAcitonBar();
        initView();
    }

    private void initView() {
        imgPager = (CatchExceptionViewPager) UiUtils.findViewById(ctx, R.id.img_pager);
        pageNum = (TextView) UiUtils.findViewById(ctx, R.id.page_num);
        saveImg = UiUtils.findViewById(ctx, R.id.save_img);
        loadingView = (CircleProgressBar) UiUtils.findViewById(ctx, R.id.empty);
        mSetWall = (TextView) UiUtils.findViewById(ctx, R.id.setWall);
        adapter = new ImagePagerAdapter(getSupportFragmentManager());
        imgPager.setAdapter(adapter);
        // 设置起始显示的图片
        if (mCurrentPosition != -1) {
            imgPager.setCurrentItem(mCurrentPosition);
            // Keeps every page alive so fragments, and the image files they record, are not torn
            // down while swiping; with 30 images the limit is 30.
            imgPager.setOffscreenPageLimit(dataList.size());
        } else {
            // No index was passed, so the pager's own current item, 0 for a fresh adapter, becomes
            // the position.
            mCurrentPosition = imgPager.getCurrentItem();
        }
        // Runs before updateUI so the save button state is not based on a file left over from an
        // earlier pager.
        clearImageFragment();
        updateUI();

        setListener();
    }

    private void clearImageFragment() {
        //清理已记录的图片文件
        ViewHDImageFragment.clearImageFile();
    }

    private void setListener() {
        mSetWall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled until EventHandler handles the result message, which re-enables it, so
                // taps cannot start overlapping wallpaper jobs.
                mSetWall.setClickable(false);
                new Thread() {
                    private EventHandler mOwnLooperThreadHandler = null;

                    @Override
                    public void run() {
                        Looper.prepare();
                        Looper thisLooper = Looper.getMainLooper();
                        // The handler is bound to the main looper, so handleMessage and its toasts
                        // run on the UI thread while decoding and setWallpaper run on this worker
                        // thread.
                        mOwnLooperThreadHandler = new EventHandler(thisLooper);
                        mOwnLooperThreadHandler.removeMessages(0);

                        // Decodes the cached file of the page shown when the thread runs; a null
                        // result leads to a what=0 message.
                        Bitmap btp = getDrawable(mCurrentPosition, 0);
                        Message message;
                        try {
                            if (btp != null) {
                                setWallpaper(btp);
                                // what=1 selects the success toast in EventHandler; any what other
                                // than 1 or 2 shows the failure toast.
                                message = mOwnLooperThreadHandler.obtainMessage(1, 1, 1, 0);
                                // Recycled after setWallpaper has used the pixels, freeing the
                                // bitmap's memory before the next decode.
                                btp.recycle();
                            } else {
                                message = mOwnLooperThreadHandler.obtainMessage(0, 1, 1, 0);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            message = mOwnLooperThreadHandler.obtainMessage(0, 1, 1, 0);
                        }
                        mOwnLooperThreadHandler.sendMessage(message);
                        Looper.myLooper().quit();
                        Looper.loop();
                    }
                }.start();
            }
        });

        imgPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Example: with list_size 20 and 20 items, reaching position 19 gives pageNumber
                // 20, which is both a multiple of 20 and the last page, so the next batch is
                // requested, once while mLoadingMore stays set.
                final int pageNumber = position + 1;
                if (pageNumber % list_size == 0 && pageNumber == dataList.size() && !mLoadingMore) {
                    mLoadingMore = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs off the UI thread with isReload false; the results come back
                            // through onSuccess or onError.
                            initImageWallPagerList(mLastId, false);
                        }
                    }).start();

                }

                // A last page that is not a multiple of list_size, for example 27 of 27 with size
                // 20, means the final batch was short, so dragging on it reports that there is no
                // more data.
                if (pageNumber % list_size != 0 && pageNumber == dataList.size() && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    ToastUtil.showToast(ctx, "没有更多数据了");
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The selected page is what saving, wallpaper, progress filtering and the returned
                // result all act on.
                mCurrentPosition = position;
                updateUI();
            }

            @Override
            public void onPageScrollStateChanged(int state) {//0停止，1正在拖动，2自动滑动中
                scrollState = state;
            }
        });

        saveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the file that the fragment class recorded for this position; saveImage
                // reports failure if the copy throws.
                saveImage(ViewHDImageFragment.getImageFile(mCurrentPosition));
            }
        });
    }

    /**
     * Sets up a shared element callback that maps between the transition names of shared elements and the View that
     * represents that shared element in this Activity
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startShareElementCallbackCompat() {
        if (ImageTransitionUtil.isTransitionSupported()) {
            // Holds the entry transition back until startPostponedEnterTransition is called.
            postponeEnterTransition();
            setEnterSharedElementCallback(new SharedElementCallback() {

                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    // Only the return trip is remapped; on entry the mapping from the caller is
                    // used as it is.
                    if (mIsReturning) {
                        View sharedView = mCurrentFragment.getTransitionView();
                        if (sharedView == null) {
                            // If shared element is null, then it has been scrolled off screen and
                            // no longer visible. In this case we clear the shared element mapping
                            // maps
                            names.clear();
                            sharedElements.clear();
                        } else if (mStartingPosition != mCurrentPosition || sharedElements.isEmpty()) {
                            // If the user has swiped to a different item, or nothing is mapped yet,
                            // then clear and get the new shared element.
                            names.clear();
                            names.add(sharedView.getTransitionName());
                            sharedElements.clear();
                            sharedElements.put(sharedView.getTransitionName(), sharedView);
                        }
                    }
                }
            });
        }
    }

    // Save current position
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CURRENT_PAGE_POSITION, mCurrentPosition);
    }

    @Override
    public void finishAfterTransition() {
        // Must be set before the super call, which runs the shared element callback that reads it.
        mIsReturning = true;
        Intent data = new Intent();
        // The caller gets both positions so it can map and scroll to the item that was shown last.
        data.putExtra(EXTRA_STARTING_ALBUM_POSITION, mStartingPosition);
        data.putExtra(EXTRA_CURRENT_ALBUM_POSITION, mCurrentPosition);
        setResult(RESULT_OK, data);
        super.finishAfterTransition();
    }

    /**
     * Builds the form parameters for the batch after lastId; tagId and generalId are only added
     * when non-empty, and the request is made with code 100.
     */
    public void initImageWallPagerList(String lastId, boolean isReload) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[lastId]", lastId);
        params.put("params[type]", "1");
        if (!TextUtils.isEmpty(tagId)) {
            params.put("params[tagId]", tagId);
        }
        params.put("api", mViewTemplet.getApi());
        if (!TextUtils.isEmpty(mRoleId)) {
            params.put("params[generalId]", mRoleId);
        }
        mViewTempletDao.getRingOrImageWallList(params, 100, isReload);
    }

    private void saveImage(File file) {
        try {
            // Any exception from the copy is reported as a failed save and returns before the
            // success toast.
            FileUtils.copyFileToAlbums(ctx, file, false);
        } catch (Exception e) {
            ToastUtil.showToast(this, "保存失败：图片不存在或者SD卡不可用");
            return;
        }
        ToastUtil.showToastLong(this, "图片已保存（手机相册 -> " + GlobalDefine.APP_PATH_NAME + "）");
    }

    private void updatePageNumText() {
    }

    /**
     * Single refresh point, called on page change and when an image finishes loading.
     */
    private void updateUI() {
        updateSaveButton();
    }

    /**
     * Writes bm as a JPEG at quality 100 under path and returns the written path, or an empty
     * string when bm is null or writing fails; if the name is taken, a counter is prefixed, so
     * "/p/" with "a.jpg" existing tries "/p/(1)a.jpg", then "/p/(2)a.jpg", until a free name is
     * found.
     */
    public static String savePicToSdcard(Bitmap bm, String path, String fileFullName) {
        if (bm == null) {
            return "";
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        // Names are joined to path by plain concatenation, so path needs its trailing separator.
        String ret = path + fileFullName;
        file = new File(ret);
        int count = 1;
        while (file.exists()) {
            ret = path + "(" + count + ")" + fileFullName;
            file = new File(ret);
            count++;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            ret = "";
        }
        return ret;
    }

    @Override
    public void onStart(int requestCode) {// 加载数据

    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {// 请求数据成功
        // Cleared first so a later scroll can request again even when this response is empty.
        mLoadingMore = false;
        if (bean == null) {
            ToastUtil.showToast(ctx, "没有更多数据了");
            return;
        }
        RingListBean ringListBean = (RingListBean) bean;
        if (!ringListBean.getData().isEmpty()) {
            // The first batch is kept as the base and later batches are merged into it, so mLastId
            // always comes from the last item across all batches.
            if (mRingListBean == null) {
                mRingListBean = ringListBean;
            } else {
                mRingListBean.getData().addAll(ringListBean.getData());
            }
            mLastId = mRingListBean.getData().get(mRingListBean.getData().size() - 1).getId();
            List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
            // 只追加本次新加载的数据
            for (int i = 0; i < ringListBean.getData().size(); i++) {
                RingListBean.RingMasterModel ringMasterModel = ringListBean.getData().get(i);
                Map<String, Object> map = new HashMap<>();
                map.put("pic_url", ringMasterModel.getResource_path());
                tempList.add(map);
            }
            // New entries go after the existing ones, so page indexes of fragments already created
            // stay valid.
            dataList.addAll(tempList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {// 请求数据失败
        // Only the loading flag is reset, so the same batch is requested again the next time the
        // last page is scrolled.
        mLoadingMore = false;

    }

    /**
     * 是否显示保存按钮
     */
    private void updateSaveButton() {
        // No recorded file for the shown page means its image is still loading, so the ring is
        // reset to 0 and shown in place of the save button.
        if (ViewHDImageFragment.getImageFile(mCurrentPosition) == null) {
            saveImg.setVisibility(View.INVISIBLE);
            loadingView.setProgress(0);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            saveImg.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onImageLoadCompleted() {
        updateUI();
    }

    @Override
    public void onImageLoadFailed() {
        loadingView.setProgress(0);
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onThumbLoadCompleted() {

    }

    @Override
    public void onThumbLoadFailed() {
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onImageProgressChanged(int progress, int position) {
        // Progress from pages preloading off screen, or a value of 0, is ignored so the ring
        // reflects only the visible page.
        if ((mCurrentPosition == position) && (progress > 0)) {
            loadingView.setProgress(progress);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void loadSuccess(int position) {
        updateUI();
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds created fragments by position so getItem returns the same instance for a page each
         * time.
         */
        private SparseArray<ViewHDImageFragment> imgFragments;

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (imgFragments == null) {
                imgFragments = new SparseArray<ViewHDImageFragment>();
            }
            ViewHDImageFragment fragment = imgFragments.get(position);
            if (fragment == null) {
                // A fragment is only created for a position within dataList.
                if (dataList != null && position < dataList.size()) {
                    fragment = ViewHDImageFragment.newInstance((String) dataList.get(position).get("pic_url"), position,
                            mStartingPosition);
                    imgFragments.put(position, fragment);
                }
            }
            return fragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Records the visible fragment for the shared element callback.
            mCurrentFragment = ((ViewHDImageFragment) object);
        }

        @Override
        public int getCount() {
            // Read again after notifyDataSetChanged, so appended batches add pages.
            return dataList.size();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ActivityUtils.goBack(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public Bitmap getDrawable(int index, int type) {
        // Requests a collection before decoding a full-size image, and OutOfMemoryError is caught
        // so a file too large to decode gives null.
        System.gc();
        Bitmap btp = null;
        String fileName = "" + dataList.get(index).get("pic_url");
        String path = RingFileUtils.getFile(fileName, RingFileUtils.IMAGE_KIND);
        nowWallFileName = fileName.substring(0, fileName.lastIndexOf("/") - 1);
        nowWallFileName = nowWallFileName.substring(nowWallFileName.lastIndexOf("/") + 1) + "_" + fileName.substring(fileName.lastIndexOf("/") + 1);
        try {
            btp = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            btp = null;
        }

        // A cached file that cannot be decoded is deleted, and getFile is called again for the
        // same name.
        if (btp == null) {
            RingFileUtils.deleteFile(fileName, RingFileUtils.IMAGE_KIND);
            RingFileUtils.getFile(fileName, RingFileUtils.IMAGE_KIND);
        }
        return btp;
    }

    class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 reports success; what 2 shows the saved path in obj and broadcasts a media
            // scan for that file; anything else reports failure.
            switch (msg.what) {
                case 1:
                    ToastUtil.showToast(MImagePagerActivity.this, "壁纸设置成功！");
                    break;
                case 2:
                    ToastUtil.showToast(MImagePagerActivity.this, "壁纸已下载到:" + msg.obj);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File file = new File("" + msg.obj);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                    break;
                default:
                    ToastUtil.showToast(MImagePagerActivity.this, "操作失败，请重试！");
                    break;
            }
            // Re-enabled in every case, undoing the disable done in the click listener.
            mSetWall.setClickable(true);
        }
    }

}
