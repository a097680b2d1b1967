package com.evvenix.viewtemplet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;
import com.evvenix.viewtemplet.bean.AListViewThreeBean;
import com.evvenix.viewtemplet.listener.IAlbumClickListener;

import java.util.List;

/**
 * List of album entries. Each row shows a type icon, title, author, friendly publish time and
 * comment count, and reports clicks to the listener.
 */
public class AListViewThreeAdapter extends AbstractAppListAdapter<AListViewThreeBean.AListViewThreeItemBean> {

    private IAlbumClickListener iAlbumClickListener;

    public AListViewThreeAdapter(Context context, List<AListViewThreeBean.AListViewThreeItemBean> list,
            IAlbumClickListener listener) {
        super(context, list);
        this.iAlbumClickListener = listener;
    }

    @Override
    public int getCount() {
        // The count always follows the current list from the base adapter.
        return getList().size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hero_album_detail_item, null);
            holder = new ViewHolder();
            holder.typeImageView = convertView.findViewById(R.id.album_type);
            holder.titleView = convertView.findViewById(R.id.title);
            holder.nameView = convertView.findViewById(R.id.user_name);
            holder.timeView = convertView.findViewById(R.id.create_time);
            holder.commentCountView = convertView.findViewById(R.id.topic_comment_count);
            holder.rootView = convertView.findViewById(R.id.root_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AListViewThreeBean.AListViewThreeItemBean bean = getList().get(position);
        if (bean.getTitle() != null) {
            holder.titleView.setText(bean.getTitle());
        }

        // Visibility is reset to visible first, because a recycled row may have had the icon
        // hidden.
        holder.typeImageView.setVisibility(View.VISIBLE);
        // The video check comes first, so an entry with both video and images shows the video
        // icon. Both counts "0" hide the icon. getHas_video and getImage_count must not be null.
        if (!bean.getHas_video().equals("0")) {
            holder.typeImageView.setImageResource(R.drawable.game_album_video_icon);
        } else if (!bean.getImage_count().equals("0")) {
            holder.typeImageView.setImageResource(R.drawable.game_album_image_icon);
        } else {
            holder.typeImageView.setVisibility(View.GONE);
        }

        holder.nameView.setText(bean.getUser_name());
        holder.timeView.setText(DateUtils.newFriendlyTime(bean.getPublish_time()));
        holder.commentCountView.setText(bean.getComment_count());

        // The click listener is set again on every bind so it reports this row's current position.
        // iAlbumClickListener must be non-null or a click throws.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iAlbumClickListener.onAlbumItemClick(position);
            }
        });

        return convertView;
    }

    static class ViewHolder {

        ImageView typeImageView;
        TextView  titleView;
        TextView  nameView;
        TextView  timeView;
        TextView  commentCountView;
        View      rootView;

    }
}
