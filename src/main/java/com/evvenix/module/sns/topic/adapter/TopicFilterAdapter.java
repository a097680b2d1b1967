/*
 * Shows a topic's hot feeds and its regular feeds in one list. mergeList builds mFullList from
 * both lists plus three marker FeedsBean rows that carry reserved ids, and getList, getCount and
 * getItem all read mFullList. Each mutator changes either mHotFeeds or the inherited bean list,
 * then calls mergeList and notifyDataSetChanged. getView sends marker ids to their own views and
 * every other row to the FeedsListAdapter implementation. The load-more row's state is set through
 * setLoadStatus with HAS_MORE, LOADING or NO_MORE.
 */
package com.evvenix.module.sns.topic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.listener.IItemClickListener;
import com.evvenix.support.component.util.EmptyViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情中的精华动态适配器
 * 
 */
public class TopicFilterAdapter extends FeedsListAdapter {

    /**
     * Reserved ids that getView matches to pick marker rows; a real feed carrying one of these ids
     * would be drawn as that marker.
     */
    public static final String TYPE_FEEDS_TITLE = "feeds_title";
    public static final String TYPE_LOAD_MORE = "load_more";
    public static final String TYPE_EMPTY = "feeds_empty";

    /**
     * 还有更多数据，底部显示加载更多
     */
    public static final int HAS_MORE = 0;
    /**
     * 底部加载中
     */
    public static final int LOADING = 1;
    /**
     * 底部加载结束
     */
    public static final int NO_MORE = 2;

    /**
     * Attached to the load-more row only while its status is HAS_MORE.
     */
    private View.OnClickListener mOnLoadClick = null;

    private List<FeedsBean> mHotFeeds;
    private FeedsBean mLoadBean;
    private FeedsBean mTitleBean;
    private FeedsBean mEmptyBean;
    private List<FeedsBean> mFullList;

    public TopicFilterAdapter(Context context, IItemClickListener listener, View.OnClickListener onLoadClick) {
        super(context, listener);
        mOnLoadClick = onLoadClick;

        // The marker beans are created once and reused by every merge, so a status set through
        // setLoadStatus carries over after lists change.
        mLoadBean = new FeedsBean();
        mLoadBean.setId(TYPE_LOAD_MORE);
        mTitleBean = new FeedsBean();
        mTitleBean.setId(TYPE_FEEDS_TITLE);
        mEmptyBean = new FeedsBean();
        mEmptyBean.setId(TYPE_EMPTY);
        mHotFeeds = new ArrayList<>();
        mFullList = new ArrayList<>();
    }

    public void setHotFeeds(List<FeedsBean> beans) {
        if (beans != null) {
            // Replaces the hot feeds; a null list is ignored and no refresh happens.
            mHotFeeds.clear();
            mHotFeeds.addAll(beans);
            mergeList();
            notifyDataSetChanged();
        }
    }

    public void addHotFeeds(List<FeedsBean> beans) {
        if (beans == null) {
            return;
        }
        // Drops incoming feeds whose id already exists in mHotFeeds, comparing every pair.
        // Duplicates inside the incoming list itself are not compared: existing {a, b} plus
        // incoming {b, c, c} adds c twice.
        List<FeedsBean> cacheBeans = new ArrayList<>();
        boolean exist = false;
        for (FeedsBean tempBean : beans) {
            exist = false;
            for (FeedsBean bean : mHotFeeds) {
                if (tempBean.getId().equals(bean.getId())) {
                    exist = true;
                    break;
                }
            }

            if (!exist) {
                cacheBeans.add(tempBean);
            }
        }

        mHotFeeds.addAll(cacheBeans);
        mergeList();
        notifyDataSetChanged();
    }

    @Override
    public void setDataList(List<FeedsBean> list) {
        if (list != null) {
            // bean is the list inherited from FeedsListAdapter; it is cleared and refilled in
            // place before the merge.
            bean.clear();
            bean.addAll(list);
            mergeList();
            notifyDataSetChanged();
        }
    }

    /**
     * 删除该条动态
     *
     * @param id
     */
    public void deleteDataById(String id) {
        // TextUtils.isEmpty covers both null and "". Only the first feed with a matching id is
        // removed.
        if (TextUtils.isEmpty(id) || bean == null) {
            return;
        }

        for (int i = 0; i < bean.size(); i++) {
            if (bean.get(i).getId().equals(id)) {
                bean.remove(i);
                break;
            }
        }

        // The merge and refresh run even when no id matched.
        mergeList();
        notifyDataSetChanged();
    }

    @Override
    public void addDataList(List<FeedsBean> feedsBean) {
        if (feedsBean == null) {
            return;
        }
        List<FeedsBean> cacheBeans = new ArrayList<>();
        boolean exist = false;
        for (FeedsBean tempBean : feedsBean) {
            exist = false;
            // The iterated expression is the field bean; the loop variable of the same name
            // shadows it only inside the loop body.
            for (FeedsBean bean : bean) {
                if (tempBean.getId().equals(bean.getId())) {
                    exist = true;
                    break;
                }
            }

            if (!exist) {
                cacheBeans.add(tempBean);
            }
        }

        bean.addAll(cacheBeans);
        mergeList();
        notifyDataSetChanged();
    }

    /**
     * The status is not checked. A value other than the three constants makes getLoadMoreView
     * inflate the row without applying either branch.
     */
    public void setLoadStatus(int status) {
        mLoadBean.setStatus(status);
        notifyDataSetChanged();
    }

    /**
     * The order is hot feeds, the load row, the title row, then the regular feeds. For example, 2
     * hot feeds and no regular feeds give [h1, h2, load, title, empty], so the count is 5.
     */
    private void mergeList() {
        mFullList.clear();
        mFullList.addAll(mHotFeeds);
        mFullList.add(mLoadBean);
        mFullList.add(mTitleBean);
        mFullList.addAll(bean);
        // The empty-state row is appended only when there are no regular feeds.
        if (bean == null || bean.isEmpty()) {
            mFullList.add(mEmptyBean);
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they change whenever the merged list shifts.
        return position;
    }

    @Override
    public List<FeedsBean> getList() {
        return mFullList;
    }

    @Override
    public int getCount() {
        return mFullList.size();
    }

    @Override
    public FeedsBean getItem(int position) {
        // A position outside mFullList yields a blank FeedsBean instead of throwing.
        try {
            return mFullList.get(position);
        } catch (Exception e) {
            return new FeedsBean();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            FeedsBean ob = getItem(position);
            // Marker rows are inflated fresh on every call and ignore convertView.
            if (TYPE_FEEDS_TITLE.equals(ob.getId())) {
                return getFeedsTitleView(parent);
            } else if (TYPE_LOAD_MORE.equals(ob.getId())) {
                return getLoadMoreView(parent);
            } else if (TYPE_EMPTY.equals(ob.getId())) {
                return getFeedsEmptyView(parent);
            } else {
                // A recycled view without a tag does not carry a feed row's holder, so it is
                // dropped and the parent builds a new one.
                if (convertView != null && convertView.getTag() == null) {
                    convertView = null;
                }

                return super.getView(position, convertView, parent);
            }
        } catch (Exception e) {

        }
        // Any exception while building a row leaves an empty plain View in its place.
        return new View(mContext);
    }

    private View getLoadMoreView(ViewGroup parent) {
        // With NO_MORE, the load row shrinks to an empty View with no text or click.
        if (mLoadBean.getStatus() == NO_MORE) {
            return new View(mContext);
        }

        View view = mInflater.inflate(R.layout.header_subject_detail_loading,
                parent, false);
        View pb = view.findViewById(R.id.loading_progressbar);
        TextView tv = (TextView) view.findViewById(R.id.laoding);
        if (mLoadBean.getStatus() == HAS_MORE) {
            pb.setVisibility(View.GONE);
            tv.setText("更多精彩动态");
            // setCompoundDrawables draws nothing unless the drawable's bounds are set, so the
            // bounds are set to its intrinsic size first.
            Drawable drawable = mContext.getResources().getDrawable(
                    R.drawable.arrow_bg_light);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
            view.setOnClickListener(mOnLoadClick);
        } else if (mLoadBean.getStatus() == LOADING) {
            pb.setVisibility(View.VISIBLE);
            tv.setText(R.string.loading);
            tv.setCompoundDrawables(null, null, null, null);
            // The click listener is cleared while loading so taps during a load do not start
            // another one.
            view.setOnClickListener(null);
        }
        return view;
    }

    private View getFeedsTitleView(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.header_subject_detail_title,
                parent, false);
        return view;
    }

    private View getFeedsEmptyView(ViewGroup parent) {
        // The night theme uses its own empty-state image; the message is the same in both
        // branches.
        if (ThemeUtil.isNight()) {
            return EmptyViewUtils.getEmptyView(parent.getContext(),
                    R.drawable.square_no_attention_night, "还没有人注意到这个有趣的话题~"
                            + "快来占领它！");
        }
        return EmptyViewUtils.getEmptyView(parent.getContext(),
                R.drawable.square_no_attention, "还没有人注意到这个有趣的话题~" + "快来占领它！");
    }
}
