/*
 * Hosts a non-scrolling list of participation times backed by PartInTimeAdapter. The adapter is
 * created in onViewCreated, and setTimeList hands it a new list and redraws the rows.
 */
package com.evvenix.wallet.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvenix.custom.widget.NoScrollListView;
import com.evvenix.ui.BaseFragment;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.GoodsPartInTimeBean;

import java.util.List;

public class PartInTimeFragment extends BaseFragment {

    private Activity mActivity;
    private PartInTimeAdapter mTimeAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_partin_time, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NoScrollListView lv = (NoScrollListView) mView.findViewById(R.id.partin_time_listview);
        mTimeAdapter = new PartInTimeAdapter(mActivity);
        lv.setAdapter(mTimeAdapter);
    }

    /**
     * Calls made before onViewCreated have no effect because the adapter does not exist yet, so
     * the list must be passed after the view is created.
     */
    public void setTimeList(List<GoodsPartInTimeBean> list) {
        if (mTimeAdapter != null) {
            mTimeAdapter.setDataList(list);
            mTimeAdapter.notifyDataSetChanged();
        }
    }
}
