/*
 * Drives a grid of goods in which each cell shows an image, a name, a status label, an action
 * caption and a progress bar with a percentage. The adapter owns its list. setGoodsList replaces
 * the content and addGoodsList appends another batch, and both call notifyDataSetChanged so the
 * grid redraws on its own. getView binds each bean, lays the cell out as a left or right column by
 * position, and stores the bean on the cell under key R.string.agility so whoever holds the cell
 * can read it back.
 */
package com.evvenix.wallet.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.GoodsListDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class GoodsGridAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Created empty in the constructor and only cleared or appended to afterwards, so the adapter
	 * itself never makes it null.
	 */
	private List<GoodsListDetailBean> mGoodsList;
	private boolean isExchange;
	
	public GoodsGridAdapter(Context context) {
		mContext = context;
		mGoodsList = new ArrayList<GoodsListDetailBean>();
	}
	
	public void setGoodsList(List<GoodsListDetailBean> list) {
		// A null argument is ignored and leaves the current goods in place, while an empty list
		// clears the grid. Items are copied into the adapter's own list, so later changes to the
		// caller's list do not reach the grid.
		if (null != list) {
			mGoodsList.clear();
			mGoodsList.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 添加元素到list中
	 * @param list
	 */
	public void addGoodsList(List<GoodsListDetailBean> list) {
		// Appends after the existing items and keeps them in place; a null argument is ignored.
		if (null != list) {
			mGoodsList.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	public void setExchange(boolean isExchange) {
		this.isExchange = isExchange;
	}

	@Override
	public int getCount() {
		if (null == mGoodsList) {
			return 0;
		}
		return mGoodsList.size();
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
		GoodsGridAdapterHolder holder = null;
		// Views are looked up once per inflated cell and cached in the holder on the default tag,
		// which stays separate from the keyed tag set at the end.
		if (null == convertView) {
			holder = new GoodsGridAdapterHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_grid_item, null);
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_item_image);
			holder.goodsStatus = (ImageView) convertView.findViewById(R.id.goods_item_status);
			holder.goodsName = (TextView) convertView.findViewById(R.id.goods_item_name);
			holder.buyProgress = (ProgressBar) convertView.findViewById(R.id.goods_buy_progress);
			holder.leftTv = (TextView) convertView.findViewById(R.id.goods_left_count);
			holder.joinTv = (TextView) convertView.findViewById(R.id.goods_buy_action);
			holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root_view);
			convertView.setTag(holder);
		} else {
			holder = (GoodsGridAdapterHolder) convertView.getTag();
		}
		// Positions come from getCount, so they always index inside mGoodsList.
		GoodsListDetailBean bean = mGoodsList.get(position);
		if (null == bean) {
			return convertView;
		}
		
		//重新布局
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Even positions get a 5dp left margin and odd positions a 5dp right margin, converted
		// through dip2px, so position 4 gets a left margin and position 5 a right one. This
		// assumes exactly two columns, and since the params are LinearLayout ones, rootView's
		// parent in goods_grid_item must be a LinearLayout.
		if (position % 2 == 0) {
			params.setMargins(UiUtils.dip2px(mContext, 5), 0, 0, 0);
		} else {
			params.setMargins(0, 0, UiUtils.dip2px(mContext, 5), 0);
		}
		holder.rootView.setLayoutParams(params);
		
		holder.goodsName.setText(bean.getName());
		// Loads with emptyOption. Only a completed load does anything, setting the image view's
		// background to transparent once the picture is in.
		ImageLoader.getInstance().displayImage(bean.getGoods_url(), holder.goodsImage, GlobalDefine.emptyOption, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				view.setBackgroundResource(R.color.transparent);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		bean.getRaid_remain();
		// The literal-first equals treats a null status as "not 2". Status "2" shows the label_end
		// badge and the caption "查看", and any other value hides the badge and shows "我要许愿".
		if ("2".equals(bean.getStatus())) {
			holder.goodsStatus.setImageResource(R.drawable.label_end);
			holder.goodsStatus.setVisibility(View.VISIBLE);
			holder.joinTv.setText("查看");
		} else {
			holder.goodsStatus.setVisibility(View.GONE);
			holder.joinTv.setText("我要许愿");
		}
		try {
			// raid_total is read as the current count and raid_amount as the bar's maximum. The
			// percentage uses integer division: 50 of 200 gives 50*100/200 = 25, shown as "25%",
			// and 1 of 3 gives 33.
			int curNum = Integer.valueOf(bean.getRaid_total());
			int totalNum = Integer.valueOf(bean.getRaid_amount());
			holder.buyProgress.setMax(totalNum);
			holder.buyProgress.setProgress(curNum);
			holder.leftTv.setText(curNum * 100 / totalNum + "%");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Keyed tag, so the bean sits beside the holder on the default tag without replacing it.
		convertView.setTag(R.string.agility, bean);
		return convertView;
	}
	
	/**
	 * Picks the night or day progress drawable from ThemeUtil.isNight for the given holder's bar.
	 */
	private void setTheme(GoodsGridAdapterHolder holder) {
		if (ThemeUtil.isNight()) {
			holder.buyProgress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.goods_progress_night));
		} else {
			holder.buyProgress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.goods_progress));
		}
	}
	
	/**
	 * Caches a cell's views between recycles.
	 */
	class GoodsGridAdapterHolder {
		/**
		 * 商品的图片
		 */
		ImageView goodsImage;
		/**
		 * 商品的标签
		 */
		ImageView goodsStatus;
		/**
		 * 商品名字
		 */
		TextView goodsName;
		/**
		 * 购买进度
		 */
		ProgressBar buyProgress;
		/**
		 * 进度百分比
		 */
		TextView leftTv;
		/**
		 * 操作按钮
		 */
		TextView joinTv;
		/**
		 * 父布局
		 */
		RelativeLayout rootView;
	}
}
