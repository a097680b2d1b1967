/*
 * Shows an anchor's name, avatar, introduction and notice for one live room, and lets the user
 * follow or unfollow that room. The values come from the launching Intent; only when all four
 * display strings are empty does it request room details from LiveDao as request type 100, and it
 * falls back to the empty view when no room id is known either. Following is optimistic: the flag
 * and label flip first, request type 101 is sent, and an error flips them back. Leaving through
 * the back key or the title text returns the current follow flag to the caller under "is_focus".
 */
package com.evvenix.videoLive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.evvenix.videoLive.R;
import com.evvenix.videoLive.bean.FocusedRoomBean;
import com.evvenix.videoLive.bean.FocusedRoomInfoBean;
import com.evvenix.videoLive.bean.RoomBaseBean;
import com.evvenix.videoLive.bean.RoomDetailsBean;
import com.evvenix.videoLive.dao.LiveDao;
import com.evvenix.videoLive.dao.VideoLiveDao;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @Description:主播详细信息页面
 */

public class AnchorDetailActivity extends BaseActivity {
    private String mRoomId;
    /**
     * Follow state as the user sees it; it starts from the "is_focus" extra, false when absent,
     * and is flipped before the server answers.
     */
    private boolean mIsFocused;
    private String mAnchorName;
    private String mIntro;
    private String mNotice;
    private String mHeaderUrl;

    private LinearLayout mDetailInfoLayout;
    private TextView mNameTv;
    private TextView mIntroduceTv;
    private TextView mHonorTv;
    private ImageView mHeaderIv;
    private FullRelativeLayout mFullLayout;
    private TextView mRightTv;

    private LiveDao mLiveDao;
    private IRequestStatusListener mRequestListener;
    private View.OnClickListener mClickListener;

    private static final String TAG = "AnchorDetailActivity";
    private static final int ANCHOR_DETAIL_REQUEST = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hiddenAcitonBar();
        this.setContentView(R.layout.activity_anchor_detail);

        // Listeners are created first because setListener and initView take mRequestListener and
        // mClickListener, which are null until this call.
        creatListener();
        mLiveDao = new LiveDao();
        mLiveDao.setListener(mRequestListener);
        Intent intent = getIntent();
        if (intent != null) {
            mRoomId = intent.getStringExtra("room_id");
            mIntro = intent.getStringExtra("info");
            mNotice = intent.getStringExtra("notice");
            mHeaderUrl = intent.getStringExtra("url");
            mAnchorName = intent.getStringExtra("name");
            mIsFocused = intent.getBooleanExtra("is_focus", false);
        }
        // initView must run before getAnchorInfo, because setAnchorInfo and the request callbacks
        // use the views it finds.
        initView();
        getAnchorInfo();
    }

    private void initView() {
        mIntroduceTv = (TextView) findViewById(R.id.anchor_profile);
        mHonorTv = (TextView) findViewById(R.id.anchor_honor);
        mNameTv = (TextView) findViewById(R.id.anchor_detail_name);
        mHeaderIv = (ImageView) findViewById(R.id.anchor_detail_header);
        mDetailInfoLayout = (LinearLayout) findViewById(R.id.anchor_detail_info);

        mFullLayout = (FullRelativeLayout) findViewById(R.id.full_relative_layout);
        // The full layout switches between loading, no-network, empty and normal content as the
        // request callbacks call loading(), empty() and normal().
        mFullLayout.setProgressView(R.layout.layout_view_loading);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_view_no_network, null);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        mFullLayout.setNetWorkView(view);
        mFullLayout.setEmptyView(R.layout.layout_view_empty);

        TextView middleTitleTv = (TextView) findViewById(R.id.title_live_video_center);
        mRightTv = (TextView) findViewById(R.id.title_live_video_right);
        middleTitleTv.setText(this.getResources().getString(R.string.anchor_info));
        showFocus();
        middleTitleTv.setOnClickListener(mClickListener);
        mRightTv.setOnClickListener(mClickListener);
    }

    private void showFocus() {
        // Called again after every flip of mIsFocused, including the undo on error, so the label
        // always matches the flag.
        if (mIsFocused) {
            mRightTv.setText("已关注");
        } else {
            mRightTv.setText("+ 关注");
        }
    }

    private void getAnchorInfo() {
        // A network lookup happens only when all four Intent strings are empty; if any one is set,
        // the Intent values are shown as they are, empty ones included.
        if (TextUtils.isEmpty(mAnchorName) && TextUtils.isEmpty(mHeaderUrl) && TextUtils.isEmpty(mIntro)
                && TextUtils.isEmpty(mNotice)) {
            if (!TextUtils.isEmpty(mRoomId)) {
                mLiveDao.getRoomDetails(100, TAG, mRoomId, true);
            } else {
                mFullLayout.empty();
            }
        } else {
            setAnchorInfo();
        }
    }

    private void getAnchorInfo(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        VideoLiveDao mDetailDao = new VideoLiveDao();
        mDetailDao.setListener(mRequestListener);
        mDetailDao.getRoomDetail(ANCHOR_DETAIL_REQUEST, TAG, roomId, false);
    }

    private void setAnchorInfo() {
        ImageLoader.getInstance().displayImage(mHeaderUrl, mHeaderIv, GlobalDefine.avatarImageOption);
        mNameTv.setText(mAnchorName);
        mIntroduceTv.setText(mIntro);
        mHonorTv.setText(mNotice);
    }

    private void setFocuseRoom() {
        // Without a connection only a toast is shown and the follow state is left unchanged.
        if (!NetworkUtils.isConnect(AnchorDetailActivity.this)) {
            ToastUtil.showToast(AnchorDetailActivity.this, this.getResources().getString(R.string.NETWORK_NOT_CONNECTED));
            return;
        }
        if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            // A user who is not logged in is sent to an external page for result with request code
            // 104, and nothing is toggled.
            AppEngine.getInstance().getTopicHelper()
                    .gotoExternalPageForResult(this, 0, null, 104);
        } else {
            String userId = AppEngine.getInstance().getUserInfoHelper().getUserId();
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(mRoomId)) {
                ToastUtil.showToast(AnchorDetailActivity.this, "房间信息错误");
                return;
            }
            // The flag is flipped before the request so the label changes at once; the new value
            // tells the server whether to follow or unfollow, and onError for type 101 flips it
            // back.
            mIsFocused = !mIsFocused;
            mLiveDao.userFocusRoom(101, TAG, mRoomId, userId, mIsFocused, false);
            showFocus();
        }
    }

    private void creatListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Tapping the title text leaves the page the same way the back key does, returning
                // the follow flag with RESULT_OK.
                if (id == R.id.title_live_video_center) {
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("is_focus", mIsFocused);
                    ActivityUtils.goBackWithResult(AnchorDetailActivity.this, RESULT_OK, mBundle);
                } else if (id == R.id.title_live_video_right) {
                    setFocuseRoom();
                }
            }
        };

        mRequestListener = new IRequestStatusListener() {

            @Override
            public void onSuccess(int requestType, BaseBean result) {
                // Responses that arrive after the activity has started finishing are dropped, so
                // no view is updated.
                if (AnchorDetailActivity.this.isFinishing()) {
                    return;
                }
                switch (requestType) {
                case 100:
                    // A null result or missing data shows the empty view; otherwise the fetched
                    // values replace the fields and the normal view is shown.
                    if (result != null) {
                        RoomBaseBean detailsBean = (RoomBaseBean) result;
                        RoomDetailsBean detailsDataBean = detailsBean.getData();
                        if (detailsDataBean != null) {
                            mAnchorName = detailsDataBean.getAnchor_name();
                            mIntro = detailsDataBean.getAnchor_description();
                            mNotice = detailsDataBean.getAnnouncement();
                            mHeaderUrl = detailsDataBean.getAnchor_avatar();
                            setAnchorInfo();
                            mFullLayout.normal();
                        } else {
                            mFullLayout.empty();
                        }
                    } else {
                        mFullLayout.empty();
                    }
                    break;
                case 101:
                    if (result == null) {
                        return;
                    }
                    FocusedRoomBean dataBeans = (FocusedRoomBean) result;
                    FocusedRoomInfoBean roomInfoBeans = dataBeans.getData();
                    if (roomInfoBeans == null) {
                        return;
                    }
                    // The toast appears only when the server's is_focus agrees with the local
                    // flag, "1" while following or "0" after unfollowing; any other pair shows
                    // nothing.
                    if ("1".equals(roomInfoBeans.getIs_focus()) && mIsFocused) {
                        ToastUtil.showToast(AnchorDetailActivity.this, "已关注并开启了开播提醒功能");
                    } else if ("0".equals(roomInfoBeans.getIs_focus()) && !mIsFocused) {
                        ToastUtil.showToast(AnchorDetailActivity.this, "已取消关注");
                    }
                default:
                    break;
                }
            }

            @Override
            public void onStart(int requestType) {
                switch (requestType) {
                case 100:
                    mFullLayout.loading();
                default:
                    break;
                }
            }

            @Override
            public void onError(VolleyError error, int requestType) {
                if (AnchorDetailActivity.this.isFinishing()) {
                    return;
                }
                switch (requestType) {
                case 100:
                    mFullLayout.empty();
                    break;
                case 101:
                    // A failed follow request restores the previous state by flipping mIsFocused
                    // again and refreshing the label.
                    mIsFocused = !mIsFocused;
                    showFocus();
                    ToastUtil.showToast(AnchorDetailActivity.this, "操作失败");
                    break;
                default:
                    break;
                }
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Back is consumed here so the caller receives the follow flag in the result bundle
        // instead of a plain finish.
        case KeyEvent.KEYCODE_BACK:

            Bundle mBundle = new Bundle();
            mBundle.putBoolean("is_focus", mIsFocused);
            ActivityUtils.goBackWithResult(AnchorDetailActivity.this, RESULT_OK, mBundle);

            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }
}
