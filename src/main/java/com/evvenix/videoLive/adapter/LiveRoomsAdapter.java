/*
 * Adapts live room beans into list rows, shortening the anchor name, heat value and title to fixed
 * lengths and re-applying theme colors on every bind. The data list is set separately through
 * setLiveData. A header view given at construction sizes a padding view in the first two rows,
 * only on API 14 and 15.
 */
package com.evvenix.videoLive.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.videoLive.R;
import com.evvenix.videoLive.bean.LiveListDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 直播主播间列表适配器
 */
public class LiveRoomsAdapter extends BaseAdapter {

	// 直播间标题截止长度
	private final static int ROOM_NAME_LENGTH = 14;
	// 热度显示长度
	private final static int HOT_TAG_LENGTH = 6;
	// 主播昵称长度
	private final static int ANCHOR_NAME_LENGTH = 6;

	private Context mContext;
	/**
	 * Null until setLiveData is called; getCount then reports 0, so getView is not asked for rows.
	 */
	private List<LiveListDetailBean> mLiveList;
	/*
	 * 在4.0（API 14、15）版本中listView 有出现头部增加item的问题，当兼容这些版本时需要特殊处理，
	 * 使头部的两个item占有listView头部显示区域
	 */
	private View mHeaderView;

	/**
	 * The header view is read only on API 14 and 15, and only for its current height.
	 */
	public LiveRoomsAdapter(Context context, View headerView) {
		mContext = context;
		mHeaderView = headerView;
	}

	/**
	 * Stores the reference only; the caller must refresh the list for new data to appear.
	 */
	public void setLiveData(List<LiveListDetailBean> liveList) {
		mLiveList = liveList;
	}

	@Override
	public int getCount() {
		return null == mLiveList ? 0 : mLiveList.size();
	}

	@Override
	public Object getItem(int position) {
		if (mLiveList == null) {
			return position;
		}
		return mLiveList.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.rooms_adapter_item, null);
			holder.rootView = convertView.findViewById(R.id.root_view);
			holder.video_cover_layout = convertView.findViewById(R.id.video_cover_layout);
			holder.coverIv = (ImageView) convertView.findViewById(R.id.video_cover_iv);
			// 直播平台标签
			holder.platformTagIv = (ImageView) convertView.findViewById(R.id.video_platform_tag);
			holder.starNameTv = (TextView) convertView.findViewById(R.id.video_star_name);
			holder.audienceTv = (TextView) convertView.findViewById(R.id.video_audiences_count);
			holder.titleTv = (TextView) convertView.findViewById(R.id.video_room_name);
			holder.paddingView = convertView.findViewById(R.id.video_itme_padding);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 4.0（API 14、15）版本 在listView顶部预留头部区域，只预留两个item为综合头部
		if (headVersionSuit()) {
			if ((position == 0) || (position == 1)) {
				RelativeLayout.LayoutParams play_params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, mHeaderView.getHeight());
				holder.paddingView.setVisibility(View.VISIBLE);
				holder.paddingView.setLayoutParams(play_params);
			} else {
				RelativeLayout.LayoutParams play_params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				holder.paddingView.setVisibility(View.GONE);
				holder.paddingView.setLayoutParams(play_params);
			}
		}
		LiveListDetailBean bean = mLiveList.get(position);
		if (bean == null) {
			return convertView;
		}
		//直播间封面
		ImageLoader.getInstance().displayImage(bean.getCover_url(), holder.coverIv,
				GlobalDefine.smallPlaceHolderOption);
		//直播平台
		ImageLoader.getInstance().displayImage(bean.getPlat_form_img(), holder.platformTagIv,
				GlobalDefine.gloablImageWhiteOption);
		//主播名称
		String anchorName = bean.getAnchor_name();
		// Names longer than 6 characters are cut and an ellipsis added, e.g. 8 characters
		// "ABCDEFGH" become "ABCDEF…"; names of 6 or fewer are shown unchanged.
		if (!TextUtils.isEmpty(anchorName) && anchorName.length() > ANCHOR_NAME_LENGTH) {
			anchorName = anchorName.substring(0, ANCHOR_NAME_LENGTH) + "…";
		}

		holder.starNameTv.setText(anchorName);
		//直播间热度
		String hot = bean.getHot();
		// The value always gets a degree sign; longer than 6 characters it is cut first, e.g.
		// "1234567" becomes "123456℃" and "850" becomes "850℃"; null or empty is shown as is.
		if (!TextUtils.isEmpty(hot)) {
			if (hot.length() > HOT_TAG_LENGTH) {
				hot = hot.substring(0, HOT_TAG_LENGTH) + "℃";
			} else {
				hot = hot + "℃";
			}
		}
		holder.audienceTv.setText(hot);
		//直播间标题
		String roomTitle = bean.getTitle();
		// Titles longer than 14 characters keep their first 14 plus an ellipsis.
		if (!TextUtils.isEmpty(roomTitle) && roomTitle.length() > ROOM_NAME_LENGTH) {
			roomTitle = roomTitle.substring(0, ROOM_NAME_LENGTH) + "…";
		}

		holder.titleTv.setText(roomTitle);
		// Colors are set on every bind so recycled rows follow the current theme.
		setThemeColor(holder);
		return convertView;
	}

	/**
	 * 设置主题色
	 * 
	 * @param holder
	 *            listitme 内容 二级ViewHolder
	 */
	private void setThemeColor(ViewHolder holder) {
		TypedValue color = new TypedValue();
		ThemeUtil.setBackGroundColor(R.attr.b_2, color, holder.rootView);
		ThemeUtil.setBackGroundColor(R.attr.b_1, color, holder.video_cover_layout);
		ThemeUtil.setTextColor(R.attr.t_4, color, holder.starNameTv);
		ThemeUtil.setTextColor(R.attr.t_4, color, holder.audienceTv);
		ThemeUtil.setTextColor(R.attr.t_3, color, holder.titleTv);
	}

	/**
	 * True only on API levels 14 and 15.
	 */
	private boolean headVersionSuit() {
		if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				|| (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
			return true;
		}
		return false;
	}

	class ViewHolder {
		
		View rootView;
		View video_cover_layout;
		ImageView coverIv;
		ImageView platformTagIv;
		TextView starNameTv;
		TextView audienceTv;
		TextView titleTv;
		View paddingView;
	}

}
