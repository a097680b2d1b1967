/*
 * Shows the followed anchors who are live now, in the shared fragment_my_anchors layout relabelled
 * with a live icon and "正在直播". The caller supplies the list through setListData before
 * onViewCreated, which builds OnShowAdapter from mOnList as it then stands. The adapter's reminder
 * toggle calls setRoomRemind with code 100 to turn it on and 101 to turn it off, and the reply
 * handler ignores every code. Tapping a row opens that anchor's room by its room_id.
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
import com.evvenix.videoLive.adapter.OnShowAdapter;
import com.evvenix.videoLive.bean.MyAnchorsDetailBean;
import com.evvenix.videoLive.dao.LiveDao;
import com.evvenix.videoLive.util.IAnchorStatus;

import java.util.List;

/**
 * 正在开播fragment
 *
 */
public class MyOnShowFragment extends BaseFragment {
    private Activity              mActivity;
    private OnShowAdapter         mAdapter;
    /**
     * Supplied by setListData; the adapter receives it at construction and item clicks read it at
     * click time.
     */
    private List<MyAnchorsDetailBean> mOnList;
    
    private IRequestStatusListener                mRequestListener; // 请求监听
    private LiveDao                         mLiveDao;

    private IAnchorStatus                           mAnchorStatusListener; // 直播选择监听
    private AdapterView.OnItemClickListener         mItemClickListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();

        // Must run before setListener so the DAO receives the listener and not null.
        creatListener();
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
        onShowLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.liv_in, 0, 0, 0);
        onShowLabel.setText("正在直播");
        ListView onShowListView = (ListView) view.findViewById(R.id.on_show_listview);
        // Built with the current mOnList, which is null if setListData has not been called yet.
        mAdapter = new OnShowAdapter(mActivity, mOnList);
        mAdapter.setAnchorStatusListener(this.mAnchorStatusListener);
        onShowListView.setAdapter(mAdapter);
        onShowListView.setOnItemClickListener(this.mItemClickListener);
    }

    /**
     * Called after onViewCreated, this updates only the field used by item clicks, not the list
     * inside mAdapter.
     */
    public void setListData(List<MyAnchorsDetailBean> list) {
        this.mOnList = list;
    }

    private void creatListener() {
        this.mRequestListener = new IRequestStatusListener() {

            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onSuccess(int requestCode, BaseBean bean) {
                // A reply after detach is dropped; otherwise no code is handled, so reminder
                // results have no visible effect.
                if (isDetached()) {
                    return;
                }
                switch (requestCode) {

                    default:
                        break;
                }
            }

            @Override
            public void onError(VolleyError error,int requestCode) {

            }
        };

        this.mAnchorStatusListener = new IAnchorStatus() {

            @Override
            public void statusChecked(int roomId) {
                // The adapter supplies roomId; true with code 100 turns the live reminder on for
                // the current user id.
                mLiveDao.setRoomRemind(100, "MyOnShowFragment", roomId, AppEngine.getInstance().getUserInfoHelper().getUserId(), true, false);
            }

            @Override
            public void statusUnchecked(int roomId) {
                // false with code 101 turns it off.
                mLiveDao.setRoomRemind(101, "MyOnShowFragment", roomId, AppEngine.getInstance().getUserInfoHelper().getUserId(), false, false);
            }


        };

        this.mItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only null is checked here; the row position indexes mOnList directly and must
                // lie within its size.
                if (mOnList == null) {
                    return;
                }
                MyAnchorsDetailBean detailBean = mOnList.get(position);
                if (detailBean == null) {
                    return;
                }
                // The room is identified by the entry's room_id, sent under the key room_id with
                // page type 8.
                String roomId = String.valueOf(detailBean.getRoom_id());
                Bundle bundle = new Bundle();
                bundle.putString("room_id", roomId);
                AppEngine.getInstance().getTopicHelper().gotoExternalPage(mActivity, 8, bundle);

            }


        };
    }
}
