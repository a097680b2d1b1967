/*
 * Fills the empty state of the follow screen with up to four recommended anchors, each row showing
 * avatar, name, room title, a live or resting status label and a follow toggle. Recommendations
 * arrive through setRecommendData, and an optional IAnchorStatus listener is told the anchor id
 * whenever the toggle flips. A click flips the bean's focused flag and restyles that row in place,
 * without refreshing the adapter.
 */
package com.evvenix.videoLive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.videoLive.R;
import com.evvenix.videoLive.bean.RecommAnchorDetailBean;
import com.evvenix.videoLive.util.IAnchorStatus;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 关注界面的空白界面：推荐4个主播（未关注）
 */
public class MyBlankAdapter extends BaseAdapter {

	/**
	 * Caps the visible rows; any anchors past the fourth are never shown.
	 */
	private final int mMaxSize = 4;
	private Context mContext;
	private List<RecommAnchorDetailBean> mAnchorList;
	private IAnchorStatus mStatusListener;

	public MyBlankAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 设置推荐主播列表
	 * 
	 * @param anchorList
	 */
	public void setRecommendData(List<RecommAnchorDetailBean> anchorList) {
		mAnchorList = anchorList;
	}

	/**
	 * 主播关注状态回调
	 * 
	 * @param listener
	 *            监听器
	 */
	public void setStatusListener(IAnchorStatus listener) {
		this.mStatusListener = listener;
	}

	@Override
	public int getCount() {
		if (mAnchorList == null) {
			return 0;
		}
		// The smaller of list size and cap: 10 anchors show 4 rows, 3 anchors show 3.
		return mAnchorList.size() > mMaxSize ? mMaxSize : mAnchorList.size();
	}

	@Override
	public Object getItem(int position) {
		if (mAnchorList == null) {
			return position;
		}
		return mAnchorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyBlankHolder holder;
		if (convertView == null) {
			holder = new MyBlankHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_off_show, null);
			holder.anchorAvaterIv = (CircleImageView) convertView.findViewById(R.id.off_show_anchor_avater);
			holder.anchorNameTv = (TextView) convertView.findViewById(R.id.off_show_anchor_name);
			holder.anchorDescTv = (TextView) convertView.findViewById(R.id.off_show_anchor_desc);
			holder.liveStatusTv = (TextView) convertView.findViewById(R.id.off_show_status);
			holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.off_show_anchor_action_layout);// 关注状态按钮颜色
			holder.actionTv = (TextView) convertView.findViewById(R.id.off_show_anchor_action);
			convertView.setTag(holder);
		} else {
			holder = (MyBlankHolder) convertView.getTag();
		}

		// A null entry returns the view untouched, so a recycled row may keep the previous
		// anchor's content and click handler.
		RecommAnchorDetailBean bean = mAnchorList.get(position);
		if (bean == null) {
			return convertView;
		}

		ImageLoader.getInstance().displayImage(bean.getAnchor_avatar(), holder.anchorAvaterIv,
				GlobalDefine.avatarImageOption);
		holder.anchorNameTv.setText(bean.getAnchor_name()); //主播昵称
		holder.anchorDescTv.setText(bean.getRoom_title());  //主播标题
		//设置直播状态
		if (bean.getLive_status() == 1) {
			holder.liveStatusTv.setText("直播中");
			holder.liveStatusTv.setBackgroundResource(R.drawable.text_b7_corner12);
		} else {
			holder.liveStatusTv.setText("休息中");
			holder.liveStatusTv.setBackgroundResource(R.drawable.text_b24_corner12);
		}
		//关注按钮的点击状态和颜色
		if (bean.isFocused()) {
			holder.actionTv.setText("已关注");
			holder.actionTv.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_7));
			if (ThemeUtil.isNight()) {
				holder.actionLayout.setBackgroundResource(R.drawable.text_t7_corner2_night);
			} else {
				holder.actionLayout.setBackgroundResource(R.drawable.text_t7_corner2);
			}
		} else {
			holder.actionTv.setText("关注");
			holder.actionTv.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_4));
			if (ThemeUtil.isNight()) {
				holder.actionLayout.setBackgroundResource(R.drawable.text_t7_corner2_solid_night);
			} else {
				holder.actionLayout.setBackgroundResource(R.drawable.text_t7_corner2_solid);
			}
		}

		holder.actionTv.setTag(position);  //保存position值，当成监听器的监听值
		final MyBlankHolder finalHolder = holder;
		// A new listener is attached on each bind, capturing this row's position and holder, so a
		// click always acts on the bean currently at that position.
		holder.actionTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//检测是否开放网络
				if (!NetworkUtils.isConnect(mContext)) {
					ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.room_net_error));
					return;
				}
				// The list is read again at click time because setRecommendData may have replaced
				// it after the row was bound.
				if ((mAnchorList == null) || mAnchorList.size() == 0) {
					return;
				}
				RecommAnchorDetailBean bean = mAnchorList.get(position);
				if (bean == null) {
					return;
				}
				// Flips the flag: a bean not yet followed becomes followed and reports
				// statusChecked, a followed one becomes unfollowed and reports statusUnchecked,
				// each with the bean id.
				boolean isFocused = bean.isFocused();
				isFocused = !isFocused;
				//添加或取消关注主播
				if (isFocused) {
					bean.setFocused(true);
					finalHolder.actionTv.setText("已关注");
					finalHolder.actionTv.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_7));

					if (ThemeUtil.isNight()) {
						finalHolder.actionLayout.setBackgroundResource(R.drawable.text_t7_corner2_night);
					} else {
						finalHolder.actionLayout.setBackgroundResource(R.drawable.text_t7_corner2);
					}

					// The listener is optional; without one the toggle only changes the bean and
					// the row's look.
					if (mStatusListener != null) {
						mStatusListener.statusChecked(bean.getId());
					}
				} else {
					bean.setFocused(false);
					finalHolder.actionTv.setText("关注");
					finalHolder.actionTv.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_4));
					if (ThemeUtil.isNight()) {
						finalHolder.actionLayout.setBackgroundResource(R.drawable.text_t7_corner2_solid_night);
					} else {
						finalHolder.actionLayout.setBackgroundResource(R.drawable.text_t7_corner2_solid);
					}

					if (mStatusListener != null) {
						mStatusListener.statusUnchecked(bean.getId());
					}
				}
			}
		});

		return convertView;
	}

	class MyBlankHolder {
		CircleImageView anchorAvaterIv;
		TextView anchorNameTv;
		TextView anchorDescTv;
		TextView liveStatusTv;
		LinearLayout actionLayout;
		TextView actionTv;
	}
}
