/*
 * Shows a list of items passed in the arguments, or a theme-dependent empty view when that list is
 * empty. Tapping a row passes the row's id and name, together with the fragment's templet, to
 * BaseViewTemplet.next, which chooses the next screen.
 */
package com.evvenix.viewtemplet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.ui.BaseFragment;
import com.evvenix.viewtemplet.adapter.AListViewTwoAdapter;
import com.evvenix.viewtemplet.bean.AListViewTwoBean;
import com.evvenix.viewtemplet.ui.BaseViewTemplet;

import java.util.ArrayList;

public class AListViewTwoFragment extends BaseFragment {

    /**
     * Read from the VIEWTEMPLET_DATA_LIST argument; its size decides both the layout in
     * onCreateView and whether onActivityCreated binds an adapter.
     */
    private ArrayList<AListViewTwoBean.AListViewTwoItemBean> mListViewTwoItemBeans;

    private ListView mListView;
    private ViewTempletListBean.ViewTemplet viewTemplet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            viewTemplet = bundle.getParcelable("VIEWTEMPLET");
            mListViewTwoItemBeans = bundle.getParcelableArrayList("VIEWTEMPLET_DATA_LIST");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-empty list inflates the list layout. Otherwise the empty view is returned with the
        // night or day drawable, chosen by ThemeUtil, and mListView stays null.
        if (mListViewTwoItemBeans.size() != 0) {
            mView = inflater.inflate(R.layout.vt_alistviewtwo_fragment, container, false);
            mListView = (ListView) mView.findViewById(R.id.listview);
        } else {
            if (ThemeUtil.isNight()) {
                mView = EmptyViewUtils.getEmptyView(getActivity(), R.drawable.no_data_night,
                        getString(R.string.list_empty));
            } else {
                mView = EmptyViewUtils.getEmptyView(getActivity(), R.drawable.no_data,
                        getString(R.string.list_empty));
            }
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Repeats the test from onCreateView, so initView runs only when mListView was found.
        if (mListViewTwoItemBeans.size() != 0) {
            initView();
        }
    }

    private void initView() {
        AListViewTwoAdapter alistviewTwoAdapter = new AListViewTwoAdapter(getActivity(), mListViewTwoItemBeans);

        mListView.setAdapter(alistviewTwoAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Ignores taps when there is no list or the position is outside it.
                if (mListViewTwoItemBeans == null || position >= mListViewTwoItemBeans.size()) {
                    return;
                }

                Bundle b = new Bundle();
                b.putString("VIEWTEMPLET_PARAM_ID", mListViewTwoItemBeans.get(position).getId());
                b.putString("VIEWTEMPLET_PARAM_TITLE", mListViewTwoItemBeans.get(position).getName());
                // The templet passed in the arguments decides which screen opens next.
                BaseViewTemplet.next(getActivity(), viewTemplet, b);
            }

        });
    }
}
