/*
 * Fills a grid of VideoListBean items, each showing the first video's cover, the title, the praise
 * count and the creation time. getView recycles cells through a ViewHolder tag and reapplies theme
 * colours to the background, texts and divider on every call. setVideoItemData then binds the bean
 * at that position. The fields mDetailBean, mIconBeanList and mIconBean are overwritten on each
 * bind, so they only hold the last row bound.
 */
package com.evvenix.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.video.R;
import com.evvenix.video.bean.VideoListBean;
import com.evvenix.video.bean.VideoListImgBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SingleVideoAdapter extends VideoFragmentAdapter<VideoListBean> {

	private VideoListBean mDetailBean;
	private List<VideoListImgBean> mIconBeanList;
	private VideoListImgBean mIconBean;

	public SingleVideoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.video_gridview_item,
					parent, false);
			holder.mCoverIv = (ImageView) convertView
					.findViewById(R.id.video_item_iv);
			holder.mNameTv = (TextView) convertView
					.findViewById(R.id.video_item_name_tv);
			holder.mPraiseTv = (TextView) convertView
					.findViewById(R.id.video_item_praise_tv);
			holder.mDateTv = (TextView) convertView
					.findViewById(R.id.video_item_date_tv);
			holder.div = (View) convertView.findViewById(R.id.div);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The theme is applied on each call, not only at inflation, so recycled cells follow the
		// current theme.
		ThemeUtil.setBackGroundResource(R.attr.bg_list_item, convertView);
		ThemeUtil.setTextColor(R.attr.t_3, holder.mNameTv);
		ThemeUtil.setTextColor(R.attr.t_2, holder.mPraiseTv);
		ThemeUtil.setTextColor(R.attr.t_2, holder.mDateTv);
		ThemeUtil.setBackGroundColor(R.attr.l_2, holder.div);

		setVideoItemData(holder, position);

		return convertView;
	}

	private void setVideoItemData(ViewHolder holder, int position) {
		// Returns without binding on a null or empty list, leaving the cell with whatever it
		// showed before.
		if (mBean == null || mBean.size() == 0) {
			return;
		}

		mDetailBean = mBean.get(position);
		if (null == mDetailBean) {
			return;
		}
		// Cleared before loading, so a cell whose bean has no videos or no image url shows no
		// cover instead of a recycled one.
		holder.mCoverIv.setImageBitmap(null);
		mIconBeanList = mDetailBean.getVideos();
		if (mIconBeanList != null && mIconBeanList.size() != 0) {
			// Only the first entry of the videos list supplies the cover.
			mIconBean = mIconBeanList.get(0);
			if (mIconBean != null
					&& !TextUtils.isEmpty(mIconBean.getImage_url())) {
				ImageLoader.getInstance().displayImage(
						mIconBean.getImage_url(), holder.mCoverIv,
						GlobalDefine.gloablImageWhiteOption);
			}
		}
		holder.mNameTv.setText(mDetailBean.getTitle());
		holder.mPraiseTv.setText(mDetailBean.getGood_count());
		holder.mDateTv.setText(DateUtils.noYearFriendlyTime(mDetailBean
				.getCreate_time()));
	}

	class ViewHolder {
		ImageView mCoverIv; // 封面图片
		TextView mNameTv; // 视频名称
		TextView mPraiseTv; // 赞的个数
		TextView mDateTv; // 上传时间
		View div;
	}
}
