/*
 * Shows one row per storage path found on the device and lets the user choose where new offline
 * videos are saved. initView builds the rows with capacity text and highlights the row whose path
 * prefixes the current download directory. Tapping another row opens a confirmation dialog whose
 * request code is that row's position. onPositiveButtonClicked then repaints the rows, appends the
 * video subdirectory to the chosen path, and stores the result in the global download directories
 * and the store manager.
 */
package com.evvenix.component.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.Params;
import com.evvenix.component.utils.DownloadStoreManager;
import com.evvenix.download.R;
import com.evvenix.support.component.util.SdCardUtil;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.lib.dialogs.ISimpleDialogListener;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;

public class ChangeVideoDownloadPathActivity extends BaseActivity implements ISimpleDialogListener {
    private ArrayList<String> mList;
    private LinearLayout contentLayout;
    /**
     * Position of the row treated as current. It stays -1 when no storage path prefixes the current
     * directory, so every row then opens the dialog.
     */
    private int index = -1;
    private String mVideoSubDir;

    /**
     * setContentView must run before initView, which looks up the content container; mVideoSubDir
     * is read later by the help toast and the positive-button handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle("离线视频路径");
        setContentView(R.layout.video_change_download_path);
        mVideoSubDir = SdCardUtil.getVideoSubDir(this);
        initView();
    }

    private void setTitleView() {
        View title = findViewById(R.id.middle_title);
        title.setVisibility(View.VISIBLE);
        title = findViewById(R.id.title);
        title.setVisibility(View.GONE);

        Button backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChangeVideoDownloadPathActivity.this.finish();
            }
        });
    }

    private void initView() {
        this.contentLayout = (LinearLayout) findViewById(R.id.content);
        String rootVideoPath = GlobalDefine.VIDEO_DOWNLOAD_INDEX_DIR;
        this.mList = SdCardUtil.getInternalAndExternalSDPath(this);
        contentLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(UiUtils.dp2px(10.0F, this), UiUtils.dp2px(10.0F, this),
                UiUtils.dp2px(10.0F, this), UiUtils.dp2px(10.0F, this));
        for (int i = 0; i < mList.size(); i++) {
            String path = mList.get(i);
            View view = getLayoutInflater().inflate(R.layout.video_change_download_path_item, null);
            TextView info = (TextView) view.findViewById(R.id.storage_state);
            TextView defaultPath = (TextView) view.findViewById(R.id.default_path);
            TextView name = (TextView) view.findViewById(R.id.name);
            View help = view.findViewById(R.id.help);
            view.setTag(i);
            // A failed capacity lookup is printed and swallowed, so the row still appears without
            // capacity text.
            try {
                String infoText = "总容量:" + SdCardUtil.getTotalSizeString(this, path) + "," + "可用" + SdCardUtil.getAvailableSizeString(this, path);
                info.setText(infoText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            name.setText("存储路径" + (i + 1));

            if (path.startsWith(Environment.getExternalStorageDirectory().getPath())) {
                defaultPath.setText("(推荐)");
            }

            // 显示当前位置
            if (rootVideoPath != null) {
                // A prefix match marks this row as current, and a later match overwrites index, so
                // the last matching row wins. For example, with paths /storage/a and /storage/b
                // and download directory /storage/b/video, row 1 becomes current.
                if (rootVideoPath.startsWith(path)) {
                    this.index = i;
                    if (ThemeUtil.isNight()) {
                        view.setBackgroundResource(R.drawable.video_change_path_checked_night);
                    } else {
                        view.setBackgroundResource(R.drawable.video_change_path_checked);
                    }
                }
            }
            // The loop position is copied to a final local for the listener and doubles as the
            // dialog request code.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the current row does nothing; any other row asks for confirmation
                    // first.
                    if (index != finalI) {
                        SimpleDialogFragment.createBuilder(
                                ChangeVideoDownloadPathActivity.this,
                                ChangeVideoDownloadPathActivity.this.getSupportFragmentManager()).setTitle(R.string.dialog_tip_title).setMessage("更换视频离线路径后,新的离线视频将会在该路径中存储,已离线的视频不会移动").
                                setPositiveButtonText(R.string.positive_button).setRequestCode(finalI)
                                .setNegativeButtonText(R.string.negative_button).show();
                    }
                }
            });
            help.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The toast shows the full target directory: the storage path plus the video
                    // subdirectory.
                    ToastUtil.showToastLong(ChangeVideoDownloadPathActivity.this, "存储路径为：" + path + mVideoSubDir);
                }
            });
            contentLayout.addView(view, params);
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Params params) {
        // Any exception is printed, and the steps after it, including the global updates and the
        // index change, are skipped.
        try {
            int index = requestCode;
            // Rows were added in list order, so the request code indexes both mList and the
            // layout's children.
            String path = mList.get(index);
            // Every row is repainted so only the confirmed one has the checked background, in the
            // night or day variant.
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                View view = contentLayout.getChildAt(i);
                if (ThemeUtil.isNight()) {
                    if (i == index) {
                        view.setBackgroundResource(R.drawable.video_change_path_checked_night);
                    } else {
                        view.setBackgroundResource(R.drawable.video_change_path_unchecked_night);
                    }
                } else {
                    if (i == index) {
                        view.setBackgroundResource(R.drawable.video_change_path_checked);
                    } else {
                        view.setBackgroundResource(R.drawable.video_change_path_unchecked);
                    }
                }
            }
            // The stored directory is the storage path plus the subdirectory, so initView's prefix
            // test finds this row as current next time.
            path = path + mVideoSubDir;
            GlobalDefine.VIDEO_DIR = path;
            GlobalDefine.VIDEO_DOWNLOAD_INDEX_DIR = path;
            DownloadStoreManager.getInstance(this).setExtraInfo(GlobalDefine.DOWNLOAD_PATH, path);
            ToastUtil.showToast(this, "设置成功,新离线视频使用新路径");
            // Updating the field last makes later taps on this row skip the dialog.
            this.index = index;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode, Params params) {
    }

    @Override
    public void onNeutralButtonClicked(int requestCode, Params params) {
    }

}
