/*
 * Feeds a list view with TopicBean rows, inflating each row once and reusing it through a
 * ViewHolder stored as the view's tag. The adapter keeps a map of topic ids returned by
 * StatusDBTask. The map is filled for the whole list in the constructor and again on each
 * notifyDataSetChanged, and addTopicStatus adds single ids, so the map only grows. While binding,
 * a title whose id is a key in that map gets readColor, and any other title gets unReadColor. The
 * cover shows only when the item has a recommend cover, and the video flag and type marker also
 * need a non-empty video list.
 */
package com.evvenix.viewtemplet.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.ThemeUtil;
import com.evvenix.database.StatusDBTask;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.viewtemplet.bean.TopicBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumDetail_Adapter07 extends BaseAdapter {
    private Activity mContext;
    private List<TopicBean> mList;
    /**
     * Keys are topic ids. Only the presence of a key is checked in bindDataToView; the Boolean
     * values are not read here. Entries are merged with putAll and never removed, so ids of items
     * that have left the list stay in the map.
     */
    private HashMap<String, Boolean> mStatusMap;

    /**
     * The list is kept by reference. A caller that changes it must call notifyDataSetChanged so
     * the map is refreshed. With a null Activity, both colours keep their default of 0 and the map
     * stays empty.
     */
    public AlbumDetail_Adapter07(Activity pContxt, List pList) {
        mContext = pContxt;
        mList = pList;
        mStatusMap = new HashMap<>();
        if (mContext != null) {
            readColor = ThemeUtil.getTextColor(mContext, R.attr.t_1);
            unReadColor = ThemeUtil.getTextColor(mContext, R.attr.t_3);
            fetchStatusMap(mList);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-queries the ids of the current list before the base class asks the view to redraw, so
        // rows bound after the refresh see the new entries.
        if (mContext != null) {
            fetchStatusMap(mList);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TopicBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Collects each item's id in list order and merges the map from StatusDBTask into mStatusMap.
     * Keys already present are overwritten and keys not returned are kept.
     */
    private void fetchStatusMap(List<TopicBean> pList) {
        List<String> pl = new ArrayList<String>();
        for (TopicBean dataConetent : pList) {
            pl.add(dataConetent.getId());
        }
        mStatusMap.putAll(StatusDBTask.getTopicStatusMap(mContext, pl));
    }

    /**
     * Stores the id through StatusDBTask and also marks it in memory, so the next bind colours
     * that title with readColor without a new query. It does not call notifyDataSetChanged, so
     * visible rows keep their colour until they are bound again.
     */
    public void addTopicStatus(String id) {
        StatusDBTask.addTopicStatus(mContext, id);
        mStatusMap.put(id, true);
    }

    /**
     * Resolved once in the constructor from the theme attributes t_1 and t_3.
     */
    private int readColor;
    private int unReadColor;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // Passing the parent with attachToRoot false lets the root's layout attributes apply,
            // while the list view keeps control of attaching the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vt_recommend_listview_item, parent, false);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.cover);
            holder.videoFlag = (ImageView) convertView.findViewById(R.id.videoFlag);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.type = convertView.findViewById(R.id.type);
            holder.comment_count = (TextView) convertView.findViewById(R.id.comment_count);
            // The tag lets a recycled row skip all the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindDataToView(holder, mList.get(position));
        return convertView;
    }

    private void bindDataToView(final ViewHolder holder, TopicBean bean) {

        if (!TextUtils.isEmpty(bean.getRecommendCover())) {
            if (bean.getVideos() != null && !bean.getVideos().isEmpty()) {
                holder.videoFlag.setVisibility(View.VISIBLE);
                holder.type.setVisibility(View.VISIBLE);
            } else {
                holder.videoFlag.setVisibility(View.GONE);
                holder.type.setVisibility(View.GONE);
            }
            holder.cover.setVisibility(View.VISIBLE);
            // Clears the previous bitmap so a recycled row does not show the last item's cover
            // while the new one loads.
            holder.cover.setImageBitmap(null);
            ImageLoader.getInstance()
                    .displayImage(bean.getRecommendCover(), holder.cover, GlobalDefine.getRecommendImageOption(mContext));
        } else {
            holder.cover.setVisibility(View.GONE);
            holder.videoFlag.setVisibility(View.GONE);
            holder.type.setVisibility(View.GONE);
        }

        String sticky_type = bean.getSticky_type();
        // Any sticky_type other than "0", null included, shows the status view. For example, null
        // gives !"0".equals(null) == true, so the view is visible.
        if (!"0".equals(sticky_type)) {
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }
        String title_long = bean.getTitle_long();
        // Falls back to the short title when title_long is null or empty.
        if (TextUtils.isEmpty(title_long)) {
            title_long = bean.getTitle();
        }
        holder.title.setText(title_long);
        holder.time.setText(DateUtils.newFriendlyTime(bean.getPublish_time()));
        if (mStatusMap.containsKey(bean.getId())) {
            holder.title.setTextColor(readColor);
        } else {
            holder.title.setTextColor(unReadColor);
        }
        // The count is shown only for a non-empty, all-digit string above zero. For example, "12"
        // is formatted with album_comment_count, while "0", "" or "abc" leave the field blank.
        // Setting "" stops a recycled row from keeping an old count.
        if (!TextUtils.isEmpty(bean.getComment_count()) && android.text.TextUtils.isDigitsOnly(bean.getComment_count())
                && Integer.parseInt(bean.getComment_count()) > 0) {
            holder.comment_count.setText(mContext.getString(R.string.album_comment_count, bean.getComment_count()));
        } else {
            holder.comment_count.setText("");
        }
    }

    static class ViewHolder {
        ImageView cover;
        ImageView videoFlag;
        TextView status;
        TextView title;
        View type;
        TextView time;
        TextView comment_count;
    }
}
