package com.evvenix.component.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.component.ComponentContext;
import com.evvenix.download.R;
import com.evvenix.component.controler.VideoDownloadInfoDataManager;
import com.evvenix.component.ui.adapter.VideoDownloadFolderAdapter;
import com.evvenix.ui.BaseActivity;

/**
 * The offline videos: every download with its progress and state, updated live while downloads
 * run (the adapter's handler is registered with the download data manager).
 */
public class VideoDownloadManagerFolderActivity extends BaseActivity {

    private VideoDownloadFolderAdapter mAdapter;
    private ListView mListView;
    private TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so every later call that reads ComponentContext finds the app context.
        ComponentContext.setContext(this);
        setContentView(R.layout.video_download_manager_folder);
        setTitle(getString(R.string.video_download_manager_title));
        mListView = (ListView) findViewById(R.id.download_list);
        mEmptyView = (TextView) findViewById(R.id.download_empty);
        mListView.setEmptyView(mEmptyView);
        mAdapter = new VideoDownloadFolderAdapter(this);
        mListView.setAdapter(mAdapter);
        // Registered so download progress reaches the adapter. onDestroy unregisters the same
        // handler so that updates stop reaching this screen.
        VideoDownloadInfoDataManager.getInstance().regHandler(mAdapter.mVideoDownloadHandler);
        // Fill the list once now. Later changes arrive through the handler.
        refreshDownloadList();
    }

    /**
     * Reads the downloads again and redraws the list.
     */
    public void refreshDownloadList() {
        // Does nothing when called before onCreate has built the adapter.
        if (mAdapter == null) {
            return;
        }
        mAdapter.setListData(VideoDownloadInfoDataManager.getInstance().getAllDownload());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdapter != null) {
            // Unregister before destroy so that no update reaches a released adapter.
            VideoDownloadInfoDataManager.getInstance().unRegHandler(mAdapter.mVideoDownloadHandler);
            mAdapter.destroy();
        }
        // super.onDestroy runs last, after the adapter is released.
        super.onDestroy();
    }
}
