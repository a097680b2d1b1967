/*
 * Supplies a horizontal strip of video source tabs, one cell per VideoUrlBean, each labelled with
 * its tab name. The cell whose topic id matches the chosen video gets the highlighted background,
 * and every other cell gets the plain one. setVideos and setChosenVideo ignore null and otherwise
 * refresh the cells.
 */
package com.evvenix.module.sns.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.MatchDetailBean.MatchDetailDataBean.VideoUrlBean;
import com.evvenix.support.component.util.UiUtils;

import java.util.ArrayList;

public class VideoSrcGridAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<VideoUrlBean> mVideos;

    /**
     * The chosen video is matched by topic id, not by identity, so a different instance with the
     * same topic id counts as chosen.
     */
    private VideoUrlBean mChosenVideo = null;

    /**
     * Cell padding of 12dp converted to pixels; it stays 0 when no context is given.
     */
    private int divider;
    private int t1;
    private int t7;

    public class ViewHolder {
        ViewGroup root_view;
        TextView name;
    }

    public VideoSrcGridAdapter(Context context) {
        mContext = context;
        mVideos = new ArrayList<VideoUrlBean>();
        if (mContext != null) {
            divider = UiUtils.dip2px(mContext, 12f);
            t1 = ThemeUtil.getTextColor(mContext, R.attr.t_1);
            t7 = ThemeUtil.getTextColor(mContext, R.attr.t_7);
        }

    }

    /**
     * A null list is ignored, so mVideos is never null and getCount is always safe; the given list
     * is stored by reference.
     */
    public void setVideos(ArrayList<VideoUrlBean> videos) {
        if (videos != null) {
            mVideos = videos;
            notifyDataSetChanged();
        }
    }

    /**
     * A null argument is ignored, so this method can change the selection but cannot clear it.
     */
    public void setChosenVideo(VideoUrlBean chosenVideo) {
        if (chosenVideo != null) {
            mChosenVideo = chosenVideo;
            notifyDataSetChanged();
        }
    }

    public VideoUrlBean getChosenVideo() {
        return mChosenVideo;
    }

    @Override
    public int getCount() {
        return mVideos.size();
    }

    @Override
    public VideoUrlBean getItem(int position) {
        return mVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.match_video_src_item, parent, false);
            convertView.setTag(holder);
            holder.root_view = (ViewGroup) convertView.findViewById(R.id.root_view);
            holder.name = (TextView) convertView.findViewById(R.id.name);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every cell gets left padding, and the last also gets right padding, so with three videos
        // positions 0 and 1 are padded on the left only and position 2 on both sides.
        if (position == mVideos.size() - 1) {
            holder.root_view.setPadding(divider, 0, divider, 0);
        } else {
            holder.root_view.setPadding(divider, 0, 0, 0);
        }
        VideoUrlBean vi = getItem(position);
        if (vi != null) {
            holder.name.setText(vi.getTab_name());
            // The chosen video's tab uses the highlighted background; all others are reset to the
            // plain one, because recycled cells may still carry the highlight.
            if (mChosenVideo != null && mChosenVideo.getTopic_id().equals(vi.getTopic_id())) {
                holder.name.setBackgroundResource(R.drawable.fenliu_p);
            } else{
                holder.name.setBackgroundResource(R.drawable.fenliu_d);
            }
        }
        return convertView;
    }
}
