/*
 * Shows one row per past draw result, with the sequence, the draw time, the winner's avatar and
 * name, and the winner's count. setRecordList stores the caller's list without notifying the view,
 * so the caller must refresh afterwards. getView then reads that list by position, reusing cached
 * views on recycled rows.
 */
package com.evvenix.wallet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.GoodsLastRecordBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 上期中奖纪录
 */
public class GoodsLastRecordAdapter extends BaseAdapter {
	private List<GoodsLastRecordBean> mLastRecordList;
	private Context mContext;
	
	public GoodsLastRecordAdapter(Context context) {
		mContext = context;
	}
	
	public void setRecordList(List<GoodsLastRecordBean> list) {
		mLastRecordList = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView never runs without a list.
		if (mLastRecordList == null) {
			return 0;
		}
		return mLastRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LastRecordViewHolder holder = null;
		// The holder is created and the views are looked up only for freshly inflated rows;
		// recycled rows take the holder from the tag.
		if (null == convertView) {
			holder = new LastRecordViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_last_record, null);
			holder.turnTv = (TextView) convertView.findViewById(R.id.last_record_turn);
			holder.dateTv = (TextView) convertView.findViewById(R.id.last_record_open_date);
			holder.headerIv = (ImageView) convertView.findViewById(R.id.last_record_header);
			holder.userNameTv = (TextView) convertView.findViewById(R.id.last_record_user);
			holder.countTv = (TextView) convertView.findViewById(R.id.last_record_count);
			convertView.setTag(holder);
		} else {
			holder = (LastRecordViewHolder) convertView.getTag();
		}
		GoodsLastRecordBean bean = mLastRecordList.get(position);
		// A null record returns the row without binding any of its views.
		if (null == bean) {
			return convertView;
		}
		holder.turnTv.setText(bean.getSequence());
		// reward_time is formatted by DateUtils first, and that string is then placed into the
		// wallet_last_record_date template.
		String date = DateUtils.translateDateWithTime(bean.getReward_time());
		holder.dateTv.setText(String.format(mContext.getResources().getString(R.string.wallet_last_record_date), date));
		ImageLoader.getInstance().displayImage(bean.getAvatar_url(), holder.headerIv, GlobalDefine.avatarImageOption);
		holder.userNameTv.setText(bean.getUser_name());
		// raid_num fills the wallet_last_record_count template, and "次" is appended after the
		// formatted text rather than being part of the resource.
		holder.countTv.setText(String.format(mContext.getResources().getString(R.string.wallet_last_record_count), bean.getRaid_num()) + "次");
		
		return convertView;
	}
	
	/**
	 * Caches one row's five views.
	 */
	class LastRecordViewHolder {
		/**
		 * 第几次夺宝
		 */
		TextView turnTv;
		/**
		 * 开奖日期
		 */
		TextView dateTv;
		/**
		 * 用户头像
		 */
		ImageView headerIv;
		/**
		 * 用户名字
		 */
		TextView userNameTv;
		/**
		 * 当前次数
		 */
		TextView countTv;
	}
}
