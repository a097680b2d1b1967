/*
 * Binds a list of followed rooms into rows that use the same item layout as the room list, showing
 * cover image, anchor name, watch count and room name. The list is kept by reference as passed, so
 * any change the caller makes to it shows up after the adapter is refreshed.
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
import com.evvenix.videoLive.bean.FocusRoomsDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 关注的主播头部显示头像和昵称，标题
 */
public class AttentionAnchorAdapter extends BaseAdapter {

	private List<FocusRoomsDetailBean> mFocusRooms;

	private Context mContext;

	public AttentionAnchorAdapter(Context context, List<FocusRoomsDetailBean> focusRooms) {
		mContext = context;
		mFocusRooms = focusRooms;
	}

	@Override
	public int getCount() {
		return null == mFocusRooms ? 0 : mFocusRooms.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so layout parameters on the item's root are not applied
			// from a parent.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.rooms_adapter_item, null);
			holder.coverIv = (ImageView) convertView.findViewById(R.id.video_cover_iv);
			holder.starNameTv = (TextView) convertView.findViewById(R.id.video_star_name);
			holder.audienceTv = (TextView) convertView.findViewById(R.id.video_audiences_count);
			holder.titleTv = (TextView) convertView.findViewById(R.id.video_room_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry returns the view as is, so a recycled row can keep showing the previous
		// row's content.
		FocusRoomsDetailBean bean = mFocusRooms.get(position);
		if (bean == null) {
			return convertView;
		}
		ImageLoader.getInstance().displayImage(bean.getRoom_cover(), holder.coverIv, GlobalDefine.gameIconImageOption);
		holder.starNameTv.setText(bean.getAnchor_name());
		holder.audienceTv.setText(bean.getPlatform_watch_count());
		holder.titleTv.setText(bean.getRoom_name());
		return convertView;
	}

	class ViewHolder {
		ImageView coverIv;
		TextView starNameTv;
		TextView audienceTv;
		TextView titleTv;
	}

}
