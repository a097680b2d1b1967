/*
 * Shows one channel's servers in a ListView and returns the tapped entry to the hosting activity
 * as a result. Data, platform and channel come from the arguments bundle in onCreate; the adapter
 * is built in onActivityCreated, after onCreateView has found the list view. refreshList replaces
 * the list contents in place and notifies the adapter, so it needs initView to have run first.
 */
package com.evvenix.corelib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvenix.bean.ServerBean;
import com.evvenix.corelib.R;
import com.evvenix.corelib.adapter.ServerListAdapter;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;

/**
 * 服务器选择列表页面
 * 
 * @description 服务器选择列表页面
 */
public final class ServerListFragment extends BaseFragment {

    /**
     * Platform sent back with the result; refreshList can change it after creation.
     */
    private String mPlat;

    private String mChannel;

    private ArrayList<ServerBean.ServerListBean.ServerMasterBean> mServerMasterBeans;

    private ListView mListView;

    private ServerListAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mServerMasterBeans = bundle.getParcelableArrayList("server_list");
            mPlat = bundle.getString("plat");
            mChannel = bundle.getString("channel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_server_list, container, false);
        mListView = (ListView) mView.findViewById(R.id.listview);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        // Built around mServerMasterBeans, the list that refreshList later clears and refills.
        mAdapter = new ServerListAdapter(getActivity(), mServerMasterBeans);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The tapped position indexes mServerMasterBeans to pick the server to return.
                intent.putExtra("server", (Parcelable) mServerMasterBeans.get(position));
                intent.putExtra("plat", mPlat);
                intent.putExtra("channel", mChannel);
                // Result code 100 carries the server, the current plat and the channel; finishing
                // delivers it to the caller.
                getActivity().setResult(100, intent);
                getActivity().finish();
            }
        });
    }

    public void refreshList(ArrayList<ServerBean.ServerListBean.ServerMasterBean> list, String plat) {
        this.mPlat = plat;
        // Clears and refills the existing list rather than replacing it, so the adapter's data
        // source stays the same object.
        mServerMasterBeans.clear();
        mServerMasterBeans.addAll(list);
        mAdapter.notifyDataSetChanged();
    }
}
