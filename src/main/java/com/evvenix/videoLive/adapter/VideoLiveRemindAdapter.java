/*
 * Binds FocusRoomsDetailBean entries to rows with a head image, an anchor name and an on/off
 * reminder switch. This adapter does not handle the switch itself. Every row's switch receives the
 * single listener given to setClickListener and is tagged with its row position, so that listener
 * can read the tag to find which entry was tapped.
 */
package com.evvenix.videoLive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.videoLive.R;
import com.evvenix.videoLive.bean.FocusRoomsDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoLiveRemindAdapter extends BaseAdapter {

    private Context mContext;

    private List<FocusRoomsDetailBean> mFocusRooms;

    /**
     * Shared by all switches. It is attached during getView, so rows already bound keep the old
     * listener until they are bound again.
     */
    private View.OnClickListener mClickListener;

    public VideoLiveRemindAdapter(Context context, List<FocusRoomsDetailBean> list) {
        mContext = context;
        mFocusRooms = list;
    }

    public void setClickListener(View.OnClickListener listener){
        mClickListener = listener;
    }

    @Override
    public int getCount() {
        if(null == mFocusRooms) {
            return 0;
        }
        return mFocusRooms.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The holder cached in the row's tag lets recycled rows skip repeated view lookups.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.remind_adapter_item, null);
            holder.headerIv = (ImageView) convertView.findViewById(R.id.remind_item_img);
            holder.nameTv = (TextView) convertView.findViewById(R.id.remind_item_name);
            holder.switchIv = (ImageView) convertView.findViewById(R.id.remind_item_switch);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FocusRoomsDetailBean bean = mFocusRooms.get(position);
        if(bean == null) {
            return convertView;
        }
        // Both the tag and the listener are set again on each bind so a recycled switch points at
        // its current row.
        holder.switchIv.setTag(position);
        holder.switchIv.setOnClickListener(mClickListener);
        // Here is_remind is compared as a string. Only "1" shows the switch as on, and null or any
        // other value shows it off.
        if("1".equals(bean.getIs_remind())) {
            holder.switchIv.setImageResource(R.drawable.remind_switch_on);
        } else {
            holder.switchIv.setImageResource(R.drawable.remind_switch_off);
        }
        String headerCover = bean.getAnchor_head_cover();
        // Falls back to the head id when the head cover is null or empty.
        headerCover = TextUtils.isEmpty(headerCover) ? bean.getAcchor_head_id() : headerCover;
        ImageLoader.getInstance().displayImage(headerCover, holder.headerIv, GlobalDefine.avatarImageOption);
        holder.nameTv.setText(bean.getAnchor_name());
        return convertView;
    }

    class ViewHolder {
        ImageView headerIv;
        TextView nameTv;
        ImageView switchIv;
    }
}
