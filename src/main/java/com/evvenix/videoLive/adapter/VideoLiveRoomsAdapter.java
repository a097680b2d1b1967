/*
 * Shows RoomsListDetailBean entries as rows with a cover image, an anchor, a watch count and a
 * title. The list can be swapped through refresh, which replaces the reference and calls
 * notifyDataSetChanged so the ListView rebinds its visible rows from the new data. No click
 * handling is set up here.
 */
package com.evvenix.videoLive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.videoLive.R;
import com.evvenix.videoLive.bean.RoomsListDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoLiveRoomsAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Replaced wholesale by refresh. A null value shows no rows.
     */
    private List<RoomsListDetailBean> mRoomsData;

    public VideoLiveRoomsAdapter(Context context, List<RoomsListDetailBean> roomsData) {
        mContext = context;
        mRoomsData = roomsData;
    }

    /**
     * Passing null empties the view, because getCount then returns 0.
     */
    public void refresh(List<RoomsListDetailBean> roomsData) {
        mRoomsData = roomsData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null == mRoomsData) {
            return 0;
        }
        return mRoomsData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Holder pattern: views are looked up once per inflated row and reused through the row's
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.rooms_adapter_item, null);
            holder.coverIv = (ImageView) convertView.findViewById(R.id.video_cover_iv);
            holder.starNameTv = (TextView) convertView.findViewById(R.id.video_star_name);
            holder.audienceTv = (TextView) convertView.findViewById(R.id.video_audiences_count);
            holder.titleTv = (TextView) convertView.findViewById(R.id.video_room_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RoomsListDetailBean bean = mRoomsData.get(position);
        // A null entry returns the row unbound.
        if (bean == null) {
            return convertView;
        }

        // Covers use the small placeholder options.
        ImageLoader.getInstance().displayImage(bean.getRoom_cover(), holder.coverIv, GlobalDefine.smallPlaceHolderOption);
        holder.starNameTv.setText(bean.getAnchor());
        holder.audienceTv.setText(bean.getPlatform_watch_count());
        holder.titleTv.setText(bean.getTitle());
        return convertView;
    }

    class ViewHolder {
        ImageView coverIv;
        TextView starNameTv;
        TextView audienceTv;
        TextView titleTv;
    }
}
