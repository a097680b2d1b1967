/*
 * Shows hot subjects two to a row in a list. setDataList and addDataList keep only non-null, hot
 * subjects in mDataList. buildPairs then groups that list into left/right pairs, and getCount and
 * getView read only the pair list, so every data change has to rebuild the pairs before
 * notifyDataSetChanged. Tapping either half of a row passes that subject's index in mDataList to
 * the PullToRefreshListHelper as the position argument.
 */
package com.evvenix.module.sns.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.SubjectBean;
import com.evvenix.support.lib.pullToRefresh.ui.PullToRefreshListHelper;

import java.util.ArrayList;
import java.util.List;

public class HotTopicsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the filtered subjects in arrival order; mPairList is always rebuilt from it and never
     * edited directly.
     */
    private List<SubjectBean> mDataList;
    private List<SubjecPair> mPairList;
    private PullToRefreshListHelper mItemClickListener;

    public HotTopicsAdapter(Context context, PullToRefreshListHelper itemClickListener) {
        mContext = context;
        mItemClickListener = itemClickListener;
        mDataList = new ArrayList<SubjectBean>();
        mPairList = new ArrayList<SubjecPair>();
    }

    /**
     * A null argument leaves the current contents as they are, while an empty list clears them;
     * null and non-hot entries are dropped.
     */
    public void setDataList(List<SubjectBean> dataList) {
        if (dataList == null) {
            return;
        }
        mDataList.clear();
        for (SubjectBean subject : dataList) {
            if (subject == null || !subject.isHot()) {
                continue;
            }
            mDataList.add(subject);
        }

        buildPairs();

        notifyDataSetChanged();
    }

    public List<SubjectBean> getDataList() {
        return mDataList;
    }

    /**
     * Appends subjects whose id is not already held. Each accepted subject joins mDataList before
     * the next one is checked, so a repeated id later in the same batch is skipped too.
     */
    public void addDataList(List<SubjectBean> dataList) {
        if (dataList == null) {
            return;
        }
        for (SubjectBean subject : dataList) {
            if (subject == null) {
                continue;
            }
            for (SubjectBean subjectExist : mDataList) {
                if (subject.getId().equals(subjectExist.getId())) {
                    // Clearing the local reference marks a duplicate, so the same check below
                    // drops it along with non-hot subjects.
                    subject = null;
                    break;
                }
            }
            if (subject == null || !subject.isHot()) {
                continue;
            }
            mDataList.add(subject);
        }
        buildPairs();
        notifyDataSetChanged();
    }

    /**
     * Steps by two through mDataList; for example 5 subjects give pairs (0,1), (2,3), (4,null), so
     * 3 rows, with right null on the last row whenever the count is odd.
     */
    private void buildPairs() {
        mPairList.clear();
        for (int i = 0; i < mDataList.size(); i += 2) {
            SubjecPair pair = new SubjecPair(mDataList.get(i));
            if (i + 1 < mDataList.size()) {
                pair.right = mDataList.get(i + 1);
            }
            mPairList.add(pair);
        }
    }

    @Override
    public int getCount() {
        return mPairList.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows have no single item object because each row holds up to two subjects.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // A recycled view is reused only if its tag is this adapter's ViewHolder; otherwise a
            // fresh row is inflated.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_topic, parent, false);
                holder = new ViewHolder();
                holder.itemLeft = (RelativeLayout) convertView.findViewById(R.id.itemLeft);
                holder.hotLeft = (ImageView) convertView.findViewById(R.id.hotLeft);
                holder.nameLeft = (TextView) convertView.findViewById(R.id.nameLeft);
                holder.nameRight = (TextView) convertView.findViewById(R.id.nameRight);
                holder.itemRight = (RelativeLayout) convertView.findViewById(R.id.itemRight);
                holder.hotRight = (ImageView) convertView.findViewById(R.id.hotRight);
                holder.div1 = convertView.findViewById(R.id.div1);
                holder.div2 = convertView.findViewById(R.id.div2);
                holder.div3 = convertView.findViewById(R.id.div3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Theme colours are applied on every bind, so a recycled row shows the theme that is
            // current when it is bound.
            ThemeUtil.setBackGroundResource(R.attr.bg_list_item, holder.itemLeft);
            ThemeUtil.setBackGroundResource(R.attr.bg_list_item, holder.itemRight);
            ThemeUtil.setTextColor(R.attr.t_3, holder.nameLeft);
            ThemeUtil.setTextColor(R.attr.t_3, holder.nameRight);
            ThemeUtil.setBackGroundColor(R.attr.l_1, holder.div1);
            ThemeUtil.setBackGroundColor(R.attr.l_1, holder.div2);
            ThemeUtil.setBackGroundColor(R.attr.l_1, holder.div3);

            SubjecPair pair = mPairList.get(position);

            holder.nameLeft.setText("#" + pair.left.getTitle() + "#");
            holder.hotLeft.setVisibility(pair.left.isFront() ? View.VISIBLE : View.GONE);
            holder.itemLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        // The index is row*2 for the left half and row*2+1 for the right, e.g. row
                        // 2 reports 4 and 5, which matches mDataList because buildPairs steps by
                        // two.
                        mItemClickListener.listViewItemClick(null, null, position * 2, 0);
                    }
                }
            });

            // With no right subject, the text, badge and click listener are cleared so a recycled
            // row does not keep the previous subject.
            if (pair.right == null) {
                holder.nameRight.setText("");
                holder.hotRight.setVisibility(View.GONE);
                holder.itemRight.setOnClickListener(null);
            } else {
                holder.nameRight.setText("#" + pair.right.getTitle() + "#");
                holder.hotRight.setVisibility(pair.right.isFront() ? View.VISIBLE : View.GONE);
                holder.itemRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mItemClickListener != null) {
                            mItemClickListener.listViewItemClick(null, null, position * 2 + 1, 0);
                        }
                    }
                });

            }

            return convertView;
        } catch (Exception ex) {
            // Any failure while binding returns a bare View; it has no ViewHolder tag, so the next
            // bind that gets it inflates a proper row.
            return new View(mContext);
        }
    }

    private static class ViewHolder {
        RelativeLayout itemLeft;
        ImageView hotLeft;
        TextView nameLeft;
        TextView nameRight;
        RelativeLayout itemRight;
        ImageView hotRight;
        View div1;
        View div2;
        View div3;
    }

    /**
     * left is always set by the constructor, and right stays null for the last row when the count
     * is odd.
     */
    private static class SubjecPair {
        public SubjecPair(SubjectBean lf) {
            left = lf;
        }

        SubjectBean left;
        SubjectBean right;
    }
}
