/*
 * Shows the followed anchors who are currently not live, using the shared fragment_my_anchors
 * layout relabelled with a rest icon and "休息中". The list comes from the caller through
 * setListData, which must happen before onViewCreated, because the adapter is built with whatever
 * mOffList holds at that time. Toggling a row's reminder in the adapter calls setRoomRemind with
 * code 100 to turn it on and 101 to turn it off; onSuccess handles no code, so those replies are
 * ignored. Tapping a row opens that room by its room_id.
 */
package com.evvenix.videoLive.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseFragment;
import com.evvenix.videoLive.R;
import com.evvenix.videoLive.adapter.OffShowAdapter;
import com.evvenix.videoLive.bean.MyAnchorsDetailBean;
import com.evvenix.videoLive.dao.LiveDao;
import com.evvenix.videoLive.util.IAnchorStatus;

import java.util.List;

/**
 * 未开播fragment
 *
 */
public class MyOffShowFragment extends BaseFragment {
    private Activity              mActivity;
    private OffShowAdapter        mAdapter;
    /**
     * Supplied by setListData; read by the adapter at construction and by item clicks at click
     * time.
     */
    private List<MyAnchorsDetailBean> mOffList;
    
    private IRequestStatusListener                mRequestListener; // 请求监听
    private LiveDao                         mLiveDao;

    private IAnchorStatus                           mAnchorStatusListener; // 直播选择监听
    private AdapterView.OnItemClickListener         mItemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();

        // Listeners are created first so the DAO below receives a non-null mRequestListener.
        createListener();
        mLiveDao = new LiveDao();
        mLiveDao.setListener(mRequestListener);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_anchors, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView onShowLabel = (TextView) view.findViewById(R.id.on_show_lab);
        onShowLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rest, 0, 0, 0);
        onShowLabel.setText("休息中");
        final ListView onShowListView = (ListView) view.findViewById(R.id.on_show_listview);
        // The adapter gets the current mOffList, which is null if setListData has not been called
        // yet.
        mAdapter = new OffShowAdapter(mActivity, mOffList);
        mAdapter.setAnchorListener(this.mAnchorStatusListener);
        onShowListView.setOnItemClickListener(this.mItemClickListener);
        onShowListView.setAdapter(mAdapter);
    }
    
    /**
     * Called after the view exists, this changes only the field read by item clicks; mAdapter
     * keeps the list it was built with.
     */
    public void setListData(List<MyAnchorsDetailBean> list) {
        this.mOffList = list;
    }

    /**
     * 监听事件
     */
    private void createListener() {
        this.mRequestListener = new IRequestStatusListener() {
            @Override
            public void onSuccess(int requestCode, BaseBean bean) {
                // Replies after detach are dropped; the switch has only a default case, so every
                // reminder reply is ignored.
                if (isDetached()) {
                    return;
                }
                switch (requestCode) {
                    default:
                        break;
                }
            }

            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onError(VolleyError error, int requestCode) {

            }
        };

        this.mAnchorStatusListener = new IAnchorStatus() {

            @Override
            public void statusChecked(int roomId) {
                // The roomId comes from the adapter; true with code 100 turns the reminder on for
                // the current user.
                mLiveDao.setRoomRemind(100, "MyOffShowFragment", roomId, AppEngine.getInstance().getUserInfoHelper().getUserId(), true, false);
            }

            @Override
            public void statusUnchecked(int roomId) {
                // The same call with false and code 101 turns the reminder off.
                mLiveDao.setRoomRemind(101, "MyOffShowFragment", roomId, AppEngine.getInstance().getUserInfoHelper().getUserId(), false, false);
            }


        };

        this.mItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards clicks before any list has been supplied.
                if (mOffList == null || mOffList.size() == 0) {
                    return;
                }
                MyAnchorsDetailBean detailBean = mOffList.get(position);
                if (detailBean == null) {
                    return;
                }
                // The clicked row position indexes mOffList directly, so it must match the
                // adapter's row order.
                String roomId = String.valueOf(detailBean.getRoom_id());
                Bundle bundle = new Bundle();
                bundle.putString("room_id", roomId);
                // Opens the room through the topic helper with page type 8 and the room_id key.
                AppEngine.getInstance().getTopicHelper().gotoExternalPage(mActivity, 8, bundle);

            }


        };
    }
}
