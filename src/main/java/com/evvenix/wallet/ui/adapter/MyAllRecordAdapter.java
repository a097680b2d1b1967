/*
 * Shows the user's own participation records: goods image, name, sequence, the user's attempt
 * count and a status. Pending draws also show a progress bar and percentage. Each bind creates a
 * new AllRecordClickListener, loads it with the row's goods id, define id and ended flag, and
 * attaches it to the action button, so a click always carries the data of the row currently shown.
 * The listener then opens GoodsDetailActivity.
 */
package com.evvenix.wallet.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.MtaAgent;
import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.toolbox.FontBuild;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.MyAllRecordBean;
import com.evvenix.wallet.ui.activity.GoodsDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的全部夺宝记录
 */
public class MyAllRecordAdapter extends BaseAdapter {
	private List<MyAllRecordBean> mAllRecordList;
	private Context mContext;
	/**
	 * Resources are fetched once in the constructor and reused for every row's strings and
	 * colours.
	 */
	private Resources mResources;
	
	public MyAllRecordAdapter(Context context) {
		mContext = context;
		mResources = mContext.getResources();
	}
	
	public void setAllRecordList(List<MyAllRecordBean> list) {
		// Stores the reference without notifying, so the caller must refresh the list.
		mAllRecordList = list;
	}

	@Override
	public int getCount() {
		if (mAllRecordList == null) {
			return 0;
		}
		return mAllRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list yields null, and otherwise the item is the record at that position.
		if (null == mAllRecordList || mAllRecordList.size() == 0) {
			return null;
		}
		return mAllRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyRecordVeiwHolder holder = null;
		if (null == convertView) {
			holder = new MyRecordVeiwHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_all_record, null);
			holder.goodsIv = (ImageView) convertView.findViewById(R.id.all_record_image);
			holder.nameTv = (TextView) convertView.findViewById(R.id.all_record_name);
			holder.statusTv = (TextView) convertView.findViewById(R.id.all_record_status);
			holder.turnTv = (TextView) convertView.findViewById(R.id.all_record_turn);
			holder.joinTv = (TextView) convertView.findViewById(R.id.all_record_join);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.all_record_progress);
			holder.numberTv = (TextView) convertView.findViewById(R.id.all_record_counts);
			holder.leftTv = (TextView) convertView.findViewById(R.id.all_record_left);
			holder.actionTv = (TextView) convertView.findViewById(R.id.all_record_action);
			convertView.setTag(holder);
		} else {
			holder = (MyRecordVeiwHolder) convertView.getTag();
		}
		// A fresh listener per bind replaces the one on a recycled button, so a click never uses
		// the ids of the row that was shown before.
		AllRecordClickListener listener = new AllRecordClickListener();
		MyAllRecordBean bean = mAllRecordList.get(position);
		ImageLoader.getInstance().displayImage(bean.getGoods_url(), holder.goodsIv, GlobalDefine.squareimageOption);
		holder.nameTv.setText(bean.getName());
		holder.turnTv.setText(bean.getSequence());
		String counts = bean.getUser_raid_count();
		// The user's count fills the wallet_my_counts template. FontBuild gets that text with
		// colour t_7 and the raw count, and returns the span shown in joinTv.
		SpannableString spannable = FontBuild.build(String.format(mResources.getString(R.string.wallet_my_counts), counts)).setFontColor(mResources.getColor(R.color.t_7), counts).create();
		holder.joinTv.setText(spannable);
		final String status = bean.getStatus();
		// Statuses "2" and "1" both count as ended: they hide the bar and percentage and mark the
		// listener ended, differing only in colour (t_7 or t_2) and status text. Any other value,
		// including null, counts as pending.
		if ("2".equals(status)) {
			ThemeUtil.setTextColor(R.attr.t_7, holder.statusTv);
			holder.statusTv.setText("中奖啦");
			holder.progressBar.setVisibility(View.GONE);
			holder.leftTv.setVisibility(View.GONE);
			holder.numberTv.setVisibility(View.GONE);
			holder.actionTv.setText("再次许愿");
			listener.setIsEnd(true);
		} else if ("1".equals(status)) {
			ThemeUtil.setTextColor(R.attr.t_2, holder.statusTv);
			holder.statusTv.setText("未中奖");
			holder.progressBar.setVisibility(View.GONE);
			holder.leftTv.setVisibility(View.GONE);
			holder.numberTv.setVisibility(View.GONE);
			holder.actionTv.setText("再次许愿");
			listener.setIsEnd(true);
		} else {
			ThemeUtil.setTextColor(R.attr.t_5, holder.statusTv);
			holder.statusTv.setText("待揭晓");
			holder.progressBar.setVisibility(View.VISIBLE);
			// leftTv is hidden in every branch, while numberTv shows the percentage only for
			// pending draws.
			holder.leftTv.setVisibility(View.GONE);
			holder.numberTv.setVisibility(View.VISIBLE);
			// The current count is amount minus remaining: amount 200 with 150 remaining gives 50,
			// and 50*100/200 = 25%. A zero or negative amount keeps the percentage at 0 and avoids
			// dividing by zero. The progress is set as a percentage, so the bar's maximum must be
			// 100.
			int total = bean.getRaid_amount();
			int cur = total - bean.getRaid_remain();
			int percent = 0;
			if (total > 0) {
				percent = cur * 100 / total;
			}
			holder.progressBar.setProgress(percent);
			holder.numberTv.setText("当前进度：" + percent + "%");
			holder.actionTv.setText("再次许愿");
			listener.setIsEnd(false);
		}
		// Set after the branches, so every status passes its ids to the listener.
		listener.setGoodsId(bean.getGoods_id());
		listener.setDefineId(bean.getRaid_define_id());
		holder.actionTv.setOnClickListener(listener);
		return convertView;
	}
	
	/**
	 * ViewHolder
	 */
	class MyRecordVeiwHolder {
		/**
		 * 商品图片
		 */
		ImageView goodsIv;
		/**
		 * 商品名字
		 */
		TextView nameTv;
		/**
		 * 中奖状态：待中奖、未中奖、已中奖
		 */
		TextView statusTv;
		/**
		 * 第几次参与夺宝
		 */
		TextView turnTv;
		/**
		 * 我夺宝的次数
		 */
		TextView joinTv;
		/**
		 * 参与人数百分比
		 */
		ProgressBar progressBar;
		/**
		 * 当前进度
		 */
		TextView numberTv;
		/**
		 * 剩余多少人次
		 */
		TextView leftTv;
		/**
		 * 按钮
		 */
		TextView actionTv;
	}
	
	/**
	 * Carries one row's goods id, define id and ended flag from getView to the click.
	 */
	class AllRecordClickListener implements View.OnClickListener {
		private boolean isEnd;
		private String goodsId;
		private String defineId;
		
		public void setIsEnd(boolean isEnd) {
			this.isEnd = isEnd;
		}
		
		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}
		
		public void setDefineId(String defineId) {
			this.defineId = defineId;
		}

		@Override
		public void onClick(View v) {
			// The click's caption is read to pick an MtaAgent event. A failed cast or a null text
			// is swallowed by the empty catch, so the event logging never stops the navigation
			// below.
			try {
				TextView text = (TextView) v;
				if (null != text && "继续购买".equals(text.getText().toString())) {
					MtaAgent.onEvent(mContext, "f_zybtj_oneYuan_buynext");
				} else if (null != text && "再次参与".equals(text.getText().toString())) {
					MtaAgent.onEvent(mContext, "f_zybtj_oneYuan_buyagain");
				}
			} catch (Exception e) {
			}
			// Only the all_record_action view navigates. goods_id is always passed, and define_id
			// is added only for ended records. mContext is cast to Activity, so the adapter must
			// be built with an Activity.
			if (v.getId() == R.id.all_record_action) {
				Bundle bundle = new Bundle();
				bundle.putString("goods_id", goodsId);
				if (isEnd) {
					bundle.putString("define_id", defineId);
				}
				ActivityUtils.next((Activity) mContext, GoodsDetailActivity.class, bundle);
			}
			
		}
		
	}
}
