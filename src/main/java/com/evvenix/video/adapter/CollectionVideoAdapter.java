/*
 * Shows a list of collected videos, one row per VideoSubTagBean in the inherited mBean list, with
 * the name, update time and a rounded cover image. getView reuses rows through a ViewHolder stored
 * as the view tag and applies the theme text colour. It then hands the row to bindData, which
 * reads the name from the bean and the update time and picture from its exinfo.
 */
package com.evvenix.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.video.R;
import com.evvenix.video.bean.VideoSubTagBean;
import com.evvenix.video.bean.VideoSubTagExinfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class CollectionVideoAdapter extends VideoFragmentAdapter<VideoSubTagBean> {

	/**
	 * Shared by every row: images are cached in memory and on disk, EXIF orientation is honoured,
	 * and corners are rounded with a radius of 15.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(15)).build();

	public CollectionVideoAdapter(Context context) {
		super(context);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Uses the row position as the id instead of the base class parsing the bean id.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.video_collection_item, null);
			holder.videoImg = (ImageView) view.findViewById(R.id.collection_video_item_iv);
			holder.videoNameTv = (TextView) view
					.findViewById(R.id.collection_video_name);
			holder.videoDateTv = (TextView) view
					.findViewById(R.id.collection_video_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ThemeUtil.setTextColor(R.attr.t_1, holder.videoNameTv);

		bindData(holder, position);

		return view;
	}

	private void bindData(ViewHolder holder, int position) {
		VideoSubTagBean bean = mBean.get(position);
		if (bean == null) {
			return;
		}

		holder.videoNameTv.setText(bean.getName());

		VideoSubTagExinfoBean exinfo = bean.getExinfo();
		holder.videoDateTv.setText(DateUtils.noYearFriendlyTime(exinfo
				.getUpdate_time()));

		String url = exinfo.getPic();
		// A null or empty url clears the image, so a recycled row never keeps the previous cover.
		if (TextUtils.isEmpty(url)) {
			holder.videoImg.setImageBitmap(null);
		} else {
			ImageLoader.getInstance().displayImage(url, holder.videoImg,
					mOptions);
		}
	}

	class ViewHolder {
		ImageView videoImg;
		TextView videoNameTv;
		TextView videoDateTv;
	}

}
