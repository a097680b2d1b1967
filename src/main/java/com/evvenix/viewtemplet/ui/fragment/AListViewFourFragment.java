/*
 * Shows a slide-expandable list built from items passed in the fragment arguments, with no network
 * request. onCreate reads the template and the item list, and onCreateView then inflates the list
 * layout or an empty view with night or day artwork. onActivityCreated builds the adapter only
 * when the list layout was used. Tapping a grid cell inside an expanded row opens the next
 * template with that cell's id and name.
 */
package com.evvenix.viewtemplet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.custom.widget.slideexpandable.AbstractSlideExpandableListAdapter;
import com.evvenix.custom.widget.slideexpandable.SlideExpandableListAdapter;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.ui.BaseFragment;
import com.evvenix.viewtemplet.adapter.AListViewFourAdapter;
import com.evvenix.viewtemplet.bean.AListViewFourBean;
import com.evvenix.viewtemplet.ui.BaseViewTemplet;

import java.util.ArrayList;

public class AListViewFourFragment extends BaseFragment {
    private ViewTempletListBean.ViewTemplet viewTemplet;

    private ListView mListView;
    private SlideExpandableListAdapter slideExpandableListAdapter;
    private ArrayList<AListViewFourBean.AListViewFourItemBean> mListViewFourItemBeans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            viewTemplet = bundle.getParcelable("VIEWTEMPLET");
            // The item list must be present, because onCreateView and onActivityCreated call
            // size() on it without a null check.
            mListViewFourItemBeans = bundle.getParcelableArrayList("VIEWTEMPLET_DATA_LIST");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mListView is assigned only in this branch, so initView must run only when the list is
        // non-empty.
        if (mListViewFourItemBeans.size() != 0) {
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
        if (mListViewFourItemBeans.size() != 0) {
            initView();
        }
    }

    private void initView() {
        AListViewFourAdapter adapter = new AListViewFourAdapter(getActivity(), mListViewFourItemBeans);
        adapter.setmOnAListViewFourExpandItemClick(new AListViewFourAdapter.onAListViewFourExpandItemClick() {
            @Override
            public void onItemClick(int groupPosition, int childPosition) {
                // Checks the group and child indexes against the stored data before reading them,
                // so out-of-range positions are ignored.
                if (null != mListViewFourItemBeans && groupPosition < mListViewFourItemBeans.size() && null != mListViewFourItemBeans.get(groupPosition) && null != mListViewFourItemBeans.get(groupPosition).getGridData() && childPosition < mListViewFourItemBeans.get(groupPosition).getGridData().size()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("VIEWTEMPLET_PARAM_ID", mListViewFourItemBeans.get(groupPosition).getGridData().get(childPosition).getExpand_id());
                    bundle.putString("VIEWTEMPLET_PARAM_TITLE", mListViewFourItemBeans.get(groupPosition).getGridData().get(childPosition).getExpand_name());
                    BaseViewTemplet.next(getActivity(), viewTemplet, bundle);
                }
            }
        });
        // Wraps the adapter so that the expandable_toggle_button view in each row toggles that
        // row's expandable view.
        slideExpandableListAdapter = new SlideExpandableListAdapter(adapter, R.id.expandable_toggle_button, R.id.expandable);
        slideExpandableListAdapter.setItemExpandCollapseListener(new AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener() {
            @Override
            public void onExpand(View view, int position) {
                // position is an adapter position, and subtracting the first visible position
                // gives the child index; 7 with 5 first visible gives child 2, and an off-screen
                // row has no child and is skipped.
                View child = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
                if (child == null) {
                    return;
                }
                ((ImageView) child.findViewById(R.id.icon)).setImageResource(R.drawable.arrow_down_p);
                ThemeUtil.setTextColor(R.color.vt_alistviewfour_item_tv_p, (TextView) child.findViewById(R.id.name));
            }

            @Override
            public void onCollapse(View view, int position) {
                View child = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
                if (child == null) {
                    return;
                }
                ((ImageView) child.findViewById(R.id.icon)).setImageResource(R.drawable.arrow_down_d);
                ThemeUtil.setTextColor(R.color.vt_alistviewfour_item_tv, (TextView) child.findViewById(R.id.name));
            }
        });
        mListView.setAdapter(slideExpandableListAdapter);
    }
}
