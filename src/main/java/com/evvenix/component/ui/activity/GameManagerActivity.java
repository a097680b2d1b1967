/*
 * Shows the current in-progress downloads and lets the user pause all, start all, or switch to an
 * edit mode to select and delete tasks. onCreate builds the views and the adapter, then
 * refreshDownloadList registers the adapter's handler with DownLoadLogicCtrl.download and loads
 * the downloading list into mLoadingList. That list is shared with the adapter, and the selection
 * methods change it in place. mIsInEdit decides whether the top bar or the bottom bar is visible,
 * and the back key leaves edit mode before it leaves the screen. As an ICheckFileDownloadListener,
 * the activity answers blocked starts with a confirmation dialog or a toast.
 */
package com.evvenix.component.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.component.ComponentContext;
import com.evvenix.component.controler.DownLoadLogicCtrl;
import com.evvenix.component.controler.ICheckFileDownloadListener;
import com.evvenix.component.data.VideoDownloadInfo;
import com.evvenix.component.ui.adapter.DownloadManageAdapter;
import com.evvenix.dialogs.AnzoUiDialog4Fragment;
import com.evvenix.download.R;
import com.evvenix.manager.AnzoUiDialogManager;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.SdCardUtil;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GameManagerActivity extends BaseActivity implements ICheckFileDownloadListener {
    private ListView mDownloadListView = null;
    private DownloadManageAdapter mDownloadListAdapter = null;
    private RelativeLayout mEmptyView;

    /**
     * Minimum gap in milliseconds between accepted pause-all or start-all taps, checked by
     * allowNext against lastTime.
     */
    private static int INTERVALTIME = 600;
    /**
     * Time of the last tap that allowNext accepted; it starts at 0, so the first tap passes.
     */
    public long lastTime;

    private TextView mRightEditTv, mDeleteTv, mSelectedAllTv;
    private LinearLayout mTopLl, mBottomLl;
    private View.OnClickListener mClickListener;

    /**
     * True while the selection bar is shown; only changeEditState flips it.
     */
    private boolean mIsInEdit;
    /**
     * Task list taken from the controller and handed to the adapter; checked flags are toggled on
     * its elements directly, and deleteSelected rewrites its contents without replacing the list
     * object.
     */
    List<VideoDownloadInfo> mLoadingList;
    /**
     * Most recently built confirmation dialog; each confirm listener dismisses the dialog through
     * this field.
     */
    private AnzoUiDialog4Fragment mStyleDialog4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_manager_download_list);
        ComponentContext.setContext(GameManagerActivity.this);
        hiddenAcitonBar();
        // The title views bound here are adjusted by setTitleView just after.
        initView();
        setTitleView();
        initGameManagerContent();
        // refreshDownloadList does nothing while the adapter is null, so initGameManagerContent
        // has to run before it.
        refreshDownloadList();
    }

    private void setTitleView() {
        if (GlobalDefine.APP_NAME == null) {
            return;
        }
        // Only for these app names is the plain title hidden and replaced by a centered title with
        // a back button; otherwise the plain title stays, and initView makes tapping it go back.
        if (GlobalDefine.APP_NAME.contains("lol") || GlobalDefine.APP_NAME.contains("dnf")) {
            View title = findViewById(R.id.middle_title);
            title.setVisibility(View.VISIBLE);
            findViewById(R.id.title).setVisibility(View.GONE);
            Button button = (Button) findViewById(R.id.back_btn);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GameManagerActivity.this.finish();
                }
            });
        }

    }

    private void initView() {
        // Must run first, because the same mClickListener is attached to every view below and
        // would still be null otherwise.
        createListener();
        mRightEditTv = (TextView) findViewById(R.id.right_menu);
        mSelectedAllTv = (TextView) findViewById(R.id.all_selected);
        mDeleteTv = (TextView) findViewById(R.id.select_delete);
        mBottomLl = (LinearLayout) findViewById(R.id.download_manager_bottom_ll);
        mTopLl = (LinearLayout) findViewById(R.id.download_manager_top_ll);
        mEmptyView = (RelativeLayout) findViewById(R.id.download_manager_bgview);
        View downloadBtn = findViewById(R.id.all_pause);
        View pauseBtn = findViewById(R.id.all_start);
        TextView templateTv = (TextView) findViewById(R.id.title);

        mRightEditTv.setOnClickListener(mClickListener);
        mSelectedAllTv.setOnClickListener(mClickListener);
        mDeleteTv.setOnClickListener(mClickListener);
        downloadBtn.setOnClickListener(mClickListener);
        pauseBtn.setOnClickListener(mClickListener);
        templateTv.setOnClickListener(mClickListener);
    }

    private void createListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all controls and branches on the clicked view's id.
                if (v.getId() == R.id.all_pause) {
                    // Pause-all and start-all share lastTime, so a start-all tap within 600 ms of
                    // an accepted pause-all tap is dropped as well.
                    if (!allowNext()) {
                        return;
                    }
                    DownLoadLogicCtrl.pauseAllDownloadingTask();

                } else if (v.getId() == R.id.all_start) {
                    if (!allowNext()) {
                        return;
                    }
                    // The connection is checked before storage, so with no network only the
                    // network toast appears.
                    if (!NetworkUtils.isConnect(GameManagerActivity.this)) {
                        ToastUtil.showToast(GameManagerActivity.this, getResources().getString(R.string.NETWORK_NOT_CONNECTED));
                        return;
                    }
                    try {
                        if (mLoadingList != null && mLoadingList.size() != 0) {
                            // 5 * 1024 * 1024 = 5,242,880 bytes; the check applies only when there
                            // are tasks in the list, and any exception while measuring is
                            // swallowed so the start goes ahead.
                            if (getStorageFreeSize() < (5 * 1024 * 1024)) {
                                ToastUtil.showToast(GameManagerActivity.this, getResources().getString(R.string.error_code_no_space));
                                return;
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Passes false here; onLimitNotWifiAllStart repeats this call with true after
                    // the user confirms on a mobile network.
                    DownLoadLogicCtrl.download.startAllDownloadTask(GameManagerActivity.this, false);
                } else if (v.getId() == R.id.right_menu) {
                    // Edit mode can only be entered when there is at least one task.
                    if (mLoadingList == null || mLoadingList.size() == 0) {
                        return;
                    }
                    changeEditState();
                } else if (v.getId() == R.id.all_selected) {
                    // Acts as a toggle: with 3 items of which 2 are checked, isAllSelected is
                    // false, so all 3 become checked; a second tap then clears them all.
                    boolean isAllSelected = isAllSelected();
                    changeAllSelected(!isAllSelected);
                    setBottomTvChange();
                } else if (v.getId() == R.id.select_delete) {
                    // Only shows the dialog; the actual removal happens in deleteSelected once the
                    // user confirms.
                    deleteDialog();
                    mDownloadListAdapter.notifyDataSetChanged();
                } else if (v.getId() == R.id.title) {
                    ActivityUtils.goBack(GameManagerActivity.this);
                }
            }
        };
    }

    /**
     * Finds the storage root that holds VIDEO_DOWNLOAD_INDEX_DIR by prefix match. The
     * do-while(false) lets each break jump to the default-SD fallback when the directory is empty,
     * the path list is null, or no path matches.
     */
    private long getStorageFreeSize() {
        String lolVideoCacheDir = GlobalDefine.VIDEO_DOWNLOAD_INDEX_DIR;
        String ret = null;
        do {
            if (TextUtils.isEmpty(lolVideoCacheDir)) {
                 break;
            }
            ArrayList<String> externalSDList = SdCardUtil.getInternalAndExternalSDPath(this);
            if (externalSDList == null) {break;}
            for (String path : externalSDList) {
                // The first matching prefix wins, so list order decides the result when one path
                // is a prefix of another.
                if (lolVideoCacheDir.startsWith(path)) {
                    ret = path;
                    break;
                }
            }
        } while (false);
        if (ret == null) {
            ret = SdCardUtil.getDefaultSDPath(this);
            if (!TextUtils.isEmpty(ret)) {
                String videoDir = ret + SdCardUtil.getVideoSubDir(this);
            }
        }
        // Returns whatever SdCardUtil reports for the chosen root, or for the default path when
        // nothing matched.
        return SdCardUtil.getAvailableSize(ret);
    }

    public boolean allowNext() {
        // 判断两次点击间隔不能小于INTERVALTIME毫秒
        long now = System.currentTimeMillis();
        // The comparison is strict: with lastTime 1000, a tap at 1600 is rejected and one at 1601
        // is accepted and becomes the new lastTime.
        if (now - lastTime > INTERVALTIME) {
            lastTime = now;
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter and listeners drops the view's references to this activity's
        // objects.
        if (mDownloadListView != null) {
            mDownloadListView.setAdapter(null);
            mDownloadListView.setOnItemLongClickListener(null);
            mDownloadListView.setOnScrollListener(null);
            mDownloadListView = null;
        }
        if (mDownloadListAdapter != null) {
            // Undoes the handler registration made in refreshDownloadList, before the adapter
            // itself is destroyed.
            DownLoadLogicCtrl.download.removeVideoDownloadHandler(mDownloadListAdapter.mVideoDownloadHandler);
        }
        if (mDownloadListAdapter != null) {
            mDownloadListAdapter.destroy();
            mDownloadListAdapter = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode, back only leaves edit mode and consumes the event; otherwise the default
        // back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsInEdit){
                changeEditState();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initGameManagerContent() {
        // 初始化下载列表
        initDownloadList();
    }

    public void canShowEmptyListAlert(List<VideoDownloadInfo> loadedlist, List<VideoDownloadInfo> loadingList) {
        int loadedSize = 0;
        int loadingSize = 0;
        if (loadedlist != null && loadedlist.size() > 0) {
            loadedSize = loadedlist.size();
        }
        if (loadingList != null && loadingList.size() > 0) {
            loadingSize = loadingList.size();
        }
    }

    void initDownloadList() {
        // 下载
        mDownloadListView = (ListView) findViewById(R.id.listview);
        // The activity is passed twice, both as context and as the controller's own callback
        // target; refreshDownloadList later relies on this adapter being non-null.
        mDownloadListAdapter = new DownloadManageAdapter(this, this);
        mDownloadListView.setAdapter(mDownloadListAdapter);
        mDownloadListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mDownloadListAdapter != null) {
                    // Keeps the adapter's flag true only while the list is at rest, and false
                    // during touch scrolling or flinging.
                    mDownloadListAdapter.mIsScrollStateIdle = (scrollState == SCROLL_STATE_IDLE);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Registers the adapter's handler, reloads the tasks and redraws. While in edit mode, it
     * leaves edit mode if no tasks remain, or else recounts the selection for the bottom bar.
     */
    public void refreshDownloadList() {
        if (mDownloadListAdapter != null) {
            DownLoadLogicCtrl.download.addVideoDownloadHandler(mDownloadListAdapter.mVideoDownloadHandler);

            // 正在下载
            mLoadingList = DownLoadLogicCtrl.download.getDownloadingInfoList();
            mDownloadListAdapter.setListData(mLoadingList);
            mDownloadListAdapter.notifyDataSetChanged();
            if (mIsInEdit) {
                if (mLoadingList == null || mLoadingList.size() == 0) {
                    changeEditState();
                } else {
                    setBottomTvChange();
                }
            }
            // Passes 1 so an empty list shows the download-finished message rather than the
            // deletion message.
            showEmptyView(1);
            List<VideoDownloadInfo> downloadInfoList =  DownLoadLogicCtrl.download.getDownloadingInfoList();
            // Closes the screen only when the controller returns a non-null empty list; a null
            // list does not close it here.
            if (null != downloadInfoList && downloadInfoList.size() == 0) {
                finish();
            }
	}
    }

    /**
     * isDel 0 is used after a deletion and 1 after a refresh, and each picks its own message; any
     * other value leaves the empty container blank. An empty list hides the top bar, shows the
     * container and then goes back through autoClose. A non-empty list shows the top bar and hides
     * the container.
     */
    private void showEmptyView(int isDel) {

        if (mLoadingList == null || mLoadingList.size() == 0) {
            // Clears earlier content so repeated calls do not stack empty views.
            mEmptyView.removeAllViews();
            mEmptyView.setVisibility(View.VISIBLE);
            mTopLl.setVisibility(View.GONE);
            if (isDel == 0) {
                View emptyView;
                emptyView = EmptyViewUtils.getEmptyView(GameManagerActivity.this,
                        ThemeUtil.isNight() ? R.drawable.square_no_attention_night : R.drawable.square_no_attention,
                        getString(R.string.video_delete_empty), ThemeUtil.getTextColor(this, R.attr.t_2));
                emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                mEmptyView.addView(emptyView);
            } else if (isDel == 1) {
                View emptyView;
                emptyView = EmptyViewUtils.getEmptyView(GameManagerActivity.this,
                        ThemeUtil.isNight() ? R.drawable.square_no_attention_night : R.drawable.square_no_attention,
                        getString(R.string.video_download_over), ThemeUtil.getTextColor(this, R.attr.t_2));
                emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                mEmptyView.addView(emptyView);
            }

            autoClose();

        } else {
            mTopLl.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);

        }

    }

    private void autoClose() {
        // Uses the same back navigation as tapping the plain title.
        ActivityUtils.goBack(this);
    }

    private void deleteDialog() {
        mStyleDialog4 = AnzoUiDialogManager.initDialog4();
        mStyleDialog4.setContentMessage(getString(R.string.dialog_tip_title));
        mStyleDialog4.setDescribtionMessage(getString(R.string.video_delete_mess));
        mStyleDialog4.setLeftButtonMessage(getString(R.string.negative_button));
        mStyleDialog4.setRightButtonMessage(getString(R.string.positive_button));
        // Only the confirm button gets a listener here; it dismisses the dialog and then removes
        // the checked tasks.
        mStyleDialog4.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStyleDialog4 != null) {
                    mStyleDialog4.dismiss();
                    deleteSelected();
                }
            }
        });
        mStyleDialog4.showStyleDialog(this);
    }

    /**
     * Flips mode, swaps the menu text and the visible bar, and tells the adapter. Every selection
     * is cleared both on entering and on leaving, so no checked flag survives a mode change.
     */
    private void changeEditState() {
        mIsInEdit = !mIsInEdit;
        if (mIsInEdit) {
            mRightEditTv.setText(R.string.edit_cancel);
            mBottomLl.setVisibility(View.VISIBLE);
            mTopLl.setVisibility(View.GONE);
        } else {
            mRightEditTv.setText(R.string.download_edit);
            mTopLl.setVisibility(View.VISIBLE);
            mBottomLl.setVisibility(View.GONE);
        }
        mDownloadListAdapter.setEditState(mIsInEdit);
        changeAllSelected(false);
        setBottomTvChange();
    }

    /**
     * Counts the checked items to label the two bottom buttons. For example, 4 items with 1
     * checked gives the select-all label and an enabled delete button showing 1 through
     * delete_count. An empty list counts as fully checked, so it shows the cancel-all label and a
     * disabled delete button.
     */
    public void setBottomTvChange() {
        int checkedNumber = 0;
        for (VideoDownloadInfo downloadInfo : mLoadingList) {
            if (downloadInfo.getIsChecked()) {
                checkedNumber++;
            }
        }
        if (mLoadingList.size() == checkedNumber) {
            mSelectedAllTv.setText(R.string.all_cancel);
        } else {
            mSelectedAllTv.setText(R.string.all_sel);
        }
        if (checkedNumber == 0) {
            mDeleteTv.setEnabled(false);
            mDeleteTv.setText(R.string.all_del);
        } else {
            mDeleteTv.setEnabled(true);
            mDeleteTv.setText(String.format(getString(R.string.delete_count), checkedNumber));
        }
    }

    /**
     * Returns true for an empty list, since no item is unchecked.
     */
    private boolean isAllSelected() {
        for (int i = 0; i < mLoadingList.size(); i++) {
            if (!mLoadingList.get(i).getIsChecked()) {
                return false;
            }
        }
        return true;
    }

    private void changeAllSelected(boolean isSelected) {
        for (int i = 0; i < mLoadingList.size(); i++) {
            mLoadingList.get(i).setIsChecked(isSelected);
        }
        // The same list object is handed back to the adapter so it redraws with the new flags.
        mDownloadListAdapter.setListData(mLoadingList);
        mDownloadListAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles the item at the given position, which must be a valid index into mLoadingList; the
     * bottom bar labels are not recounted here.
     */
    public void changeState(int distance) {
        VideoDownloadInfo downloadInfo;
        downloadInfo = mLoadingList.get(distance);
        downloadInfo.setIsChecked(!downloadInfo.getIsChecked());
        mDownloadListAdapter.setListData(mLoadingList);
        mDownloadListAdapter.notifyDataSetChanged();


    }

    /**
     * Splits tasks into kept and checked. For example, [A checked, B, C checked] pauses A and C
     * with argument 1, leaves the list as [B], and then deletes A and C from the controller.
     */
    private void deleteSelected() {
        List<VideoDownloadInfo> newList = new ArrayList<VideoDownloadInfo>();
        List<VideoDownloadInfo> deleteList = new ArrayList<VideoDownloadInfo>();
        for (int i = 0; i < mLoadingList.size(); i++) {
            VideoDownloadInfo downloadInfo = mLoadingList.get(i);
            if (downloadInfo.getIsChecked()) {
                DownLoadLogicCtrl.download.pauseDownloadTask(downloadInfo, 1);
                deleteList.add(downloadInfo);
            } else {
                newList.add(downloadInfo);
            }
        }
        // Refilled in place, so the list the adapter holds now contains only the kept tasks.
        mLoadingList.clear();
        mLoadingList.addAll(newList);
        mDownloadListAdapter.setListData(mLoadingList);
        for (VideoDownloadInfo videoDownloadInfo : deleteList) {
            DownLoadLogicCtrl.download.delDownloadTask(videoDownloadInfo);
        }
        // Deletion is reached from the bottom bar, which is shown only in edit mode, so this
        // toggle returns to normal mode; then the empty check runs with the deletion message.
        changeEditState();
        showEmptyView(0);
    }

    /**
     * 非WiFi下的开始下载提示
     *
     * @param videoDownloadInfo
     */
    @Override
    public void onLimitNotWifiStart(final VideoDownloadInfo videoDownloadInfo) {
        // Confirming dismisses the dialog and repeats the start of this same task with true as the
        // last argument; without confirmation the task is not started.
        mStyleDialog4 = AnzoUiDialogManager.initDialog4();
        mStyleDialog4.setContentMessage(getString(R.string.dialog_tip_title));
        mStyleDialog4.setDescribtionMessage("您现在使用的是运营商网络，继续下载可能会产生超额的流量费");
        mStyleDialog4.setLeftButtonMessage(getString(R.string.negative_button));
        mStyleDialog4.setRightButtonMessage(getString(R.string.positive_button));
        mStyleDialog4.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStyleDialog4 != null) {
                    mStyleDialog4.dismiss();
                    DownLoadLogicCtrl.download.startDownloadTask(videoDownloadInfo, GameManagerActivity.this, true);
                }
            }
        });
        mStyleDialog4.showStyleDialog(this);
    }

    /**
     * 非WiFi下的一键开始下载提示
     *
     */
    @Override
    public void onLimitNotWifiAllStart() {
        // Like the single-task prompt, but confirming restarts every task through
        // startAllDownloadTask with true.
        mStyleDialog4 = AnzoUiDialogManager.initDialog4();
        mStyleDialog4.setContentMessage(getString(R.string.dialog_tip_title));
        mStyleDialog4.setDescribtionMessage("您现在使用的是运营商网络，继续下载可能会产生超额的流量费");
        mStyleDialog4.setLeftButtonMessage(getString(R.string.negative_button));
        mStyleDialog4.setRightButtonMessage(getString(R.string.positive_button));
        mStyleDialog4.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStyleDialog4 != null) {
                    mStyleDialog4.dismiss();
                    DownLoadLogicCtrl.download.startAllDownloadTask(GameManagerActivity.this, true);
                }
            }
        });
        mStyleDialog4.showStyleDialog(this);
    }

    /**
     * 存储空间不足
     *
     * @param videoDownloadInfo
     */
    @Override
    public void onLimitStorageLow(VideoDownloadInfo videoDownloadInfo) {
        // Only informs the user; the task is left unchanged.
        ToastUtil.showToast(GameManagerActivity.this, "存储空间不足");
    }

    /**
     * 网络断开
     *
     * @param videoDownloadInfo
     */
    @Override
    public void onLimitNetworkDisconnect(VideoDownloadInfo videoDownloadInfo) {
        // Shows the same no-network toast that the start-all button uses.
        ToastUtil.showToast(GameManagerActivity.this, getString(R.string.NETWORK_NOT_CONNECTED));
    }

}
