/*
 * Shows a list of recommended anchors, with follow and unfollow controls, for a user who follows
 * no room. onCreate must build the listeners before creating LiveDao, because the DAO is given
 * mRequestListener at that moment. onViewCreated wires the adapter, the item click and the message
 * button, then requests the recommendations. Replies share one callback and are told apart by
 * request code: 100 is the recommendation list, 101 a follow and 102 an unfollow; 101 and 102 only
 * show a toast, and failures show nothing.
 */
package com.evvenix.videoLive.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvenix.base.AppEngine;
import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseFragment;
import com.evvenix.videoLive.R;
import com.evvenix.videoLive.activity.VideoLiveRoomsActivity;
import com.evvenix.videoLive.adapter.MyBlankAdapter;
import com.evvenix.videoLive.bean.FocusedRoomBean;
import com.evvenix.videoLive.bean.FocusedRoomInfoBean;
import com.evvenix.videoLive.bean.RecommAnchorBean;
import com.evvenix.videoLive.bean.RecommAnchorDetailBean;
import com.evvenix.videoLive.dao.LiveDao;
import com.evvenix.videoLive.util.IAnchorStatus;

import java.util.List;

/**
 * 没关注时显示
 *
 */
public class MyBlankFragment extends BaseFragment {
    private Activity                         mActivity;
    private MyBlankAdapter                   mAdapter;
    private FullRelativeLayout mFullLayout;
    /**
     * Filled by reply 100; item clicks index it with the list row position, so it must line up
     * with the rows the adapter shows.
     */
    private List<RecommAnchorDetailBean>     mAnchorList;

    private IRequestStatusListener           mRequestListener; // 请求监听
    private LiveDao mLiveDao;

    /**
     * Handed to the adapter, which calls it when a row's follow control is toggled.
     */
    private IAnchorStatus                    mAnchorStatus;  // 关注选择监听
    private AdapterView.OnItemClickListener  mItemClickListener;
    private View.OnClickListener             mClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Must run before setListener below; otherwise the DAO would receive a null
        // mRequestListener.
        createListener();
        mLiveDao = new LiveDao();
        mLiveDao.setListener(mRequestListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is the field inherited from BaseFragment.
        mView = inflater.inflate(R.layout.fragment_my_blank, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView listView = (ListView) view.findViewById(R.id.blank_recommend_listview);
        mAdapter = new MyBlankAdapter(mActivity);
        // The adapter gets its follow listener before it is attached to the ListView.
        mAdapter.setStatusListener(mAnchorStatus);
        // The message button opens the live rooms activity through mClickListener.
        view.findViewById(R.id.blank_action_message).setOnClickListener(mClickListener);
        // 列表条目点击
        listView.setOnItemClickListener(mItemClickListener);
        listView.setAdapter(mAdapter);
        // 获取推荐数据
        getRecommendList();
    }
    
    /**
     * 获取推荐主播
     */
    private void getRecommendList(){
        // Request code 100 routes the reply to the recommendation branch of mRequestListener.
        this.mLiveDao.getRecommendAnchors(100, "MyBlankFragment", true, false);
    }

    /**
     * 监听事件
     */
    private void createListener() {
        mRequestListener = new IRequestStatusListener() {
            @Override
            public void onSuccess(int requestCode, BaseBean bean) {
                // A reply may arrive after the fragment is detached; it is dropped then.
                if (isDetached()) {
                    return;
                }
                switch (requestCode) {
                    case 100: // 获取推荐成功
                        // A null bean or an empty list leaves the adapter unchanged, with no
                        // message to the user.
                        if (bean == null) {
                            return;
                        }
                        RecommAnchorBean recommAnchorBean = (RecommAnchorBean) bean;
                        mAnchorList = recommAnchorBean.getData();
                        if (mAnchorList == null || mAnchorList.size() == 0) {
                            return;
                        }
                        mAdapter.setRecommendData(mAnchorList);
                        mAdapter.notifyDataSetChanged();
                        break;
                    case 101: // 添加关注房间成功
                        FocusedRoomBean focusedRoomBean = (FocusedRoomBean)bean;
                        FocusedRoomInfoBean roomInfoBean = focusedRoomBean.getData();
                        if (roomInfoBean == null) {
                            return;
                        }
                        // The toast appears only when the server reports is_focus as "1"; any
                        // other value passes silently.
                        if ("1".equals(roomInfoBean.getIs_focus())) {
                            ToastUtil.showToast(mActivity, "已关注并开启了开播提醒功能");
                        }
                        break;
                    case 102: // 取消关注房间成功
                        FocusedRoomBean focusedRoomBean2 = (FocusedRoomBean)bean;
                        FocusedRoomInfoBean roomInfoBean2 = focusedRoomBean2.getData();
                        if (roomInfoBean2 == null) {
                            return;
                        }
                        // Likewise the unfollow toast needs is_focus to be "0".
                        if ("0".equals(roomInfoBean2.getIs_focus())) {
                            ToastUtil.showToast(mActivity, "已取消关注");
                        }
                        break;
                    default:
                        break;
                }
            }

            // No loading state and no error feedback: failed requests leave the screen unchanged.
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onError(VolleyError error, int requestCode) {

            }
        };

        mAnchorStatus = new IAnchorStatus() {
            @Override
            public void statusChecked(int position) {
                // The int passed in by the adapter is sent as the room id string together with the
                // current user id; true with code 101 follows, and the matching false call with
                // code 102 unfollows.
                mLiveDao.userFocusRoom(101, "MyBlankFragment", String.valueOf(position), AppEngine.getInstance().getUserInfoHelper().getUserId(), true, false);
            }

            @Override
            public void statusUnchecked(int position) {
                mLiveDao.userFocusRoom(102, "MyBlankFragment", String.valueOf(position), AppEngine.getInstance().getUserInfoHelper().getUserId(), false, false);
            }
        };

        mItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Guards clicks that arrive before the recommendations have loaded.
                if (mAnchorList == null || mAnchorList.size() == 0) {
                    return;
                }
                RecommAnchorDetailBean detailBean = mAnchorList.get(position);
                if (detailBean == null) {
                    return;
                }
                // 主播房间id
                String anchorId = String.valueOf(detailBean.getId());
                Bundle bundle = new Bundle();
                bundle.putString("room_id", anchorId);
                // Opens the room through the topic helper with page type 8, passing the id under
                // the key room_id.
                AppEngine.getInstance().getTopicHelper().gotoExternalPage(mActivity, 8, bundle);
            }
        };

        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id check keeps this listener limited to the message button.
                if (view.getId() == R.id.blank_action_message) {
                    ActivityUtils.next(mActivity, VideoLiveRoomsActivity.class);
                }
            }
        };
    }
}
