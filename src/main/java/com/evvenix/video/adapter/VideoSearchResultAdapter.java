/*
 * Shows video search results with the title, the first match of the search key highlighted in it,
 * the comment count, the publish time and a cover. setDataList and setSearchKey set the state that
 * getView reads. getView recycles rows through a ViewHolder, applies theme colours and calls
 * bindData. The key must be set, non-null, before rows are drawn, since bindData lowercases it for
 * every row.
 */
package com.evvenix.video.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;
import com.evvenix.video.R;
import com.evvenix.video.bean.VideoListBean;
import com.evvenix.video.bean.VideoListImgBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoSearchResultAdapter extends AbstractAppListAdapter<VideoListBean> {

	private String mSearchKey;

	public VideoSearchResultAdapter(Context context, List<VideoListBean> beans) {
		super(context, beans);
	}

	/**
	 * Replaces the list reference only, without calling notifyDataSetChanged.
	 */
	public void setDataList(List<VideoListBean> beans) {
		bean = beans;
	}

	public void setSearchKey(String key) {
		mSearchKey = key;
	}

	@Override
	public int getCount() {
		if (bean != null) {
			return bean.size();
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.video_search_result_item, null);
			holder.videoThumbAreaFl = ((FrameLayout) convertView.findViewById(R.id.cover_fl));
			holder.videoIv = ((ImageView) convertView.findViewById(R.id.cover));
			holder.videoTagIv = ((ImageView) convertView.findViewById(R.id.videoFlag));
			holder.titleTv = (TextView) convertView.findViewById(R.id.title);
			holder.dateTv = (TextView) convertView.findViewById(R.id.time);
			holder.type = (View) convertView.findViewById(R.id.type);
			holder.commentTv = (TextView) convertView.findViewById(R.id.comment_count);
			holder.video_search_rl = convertView.findViewById(R.id.video_search_rl);
			holder.div = (View) convertView.findViewById(R.id.div);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Theme colours are reapplied on each call so recycled rows follow the current theme.
		ThemeUtil.setBackGroundColor(R.attr.b_2, convertView);
		ThemeUtil.setBackGroundResource(R.attr.bg_list_item, holder.video_search_rl);
		ThemeUtil.setTextColor(R.attr.t_3, holder.titleTv);
		ThemeUtil.setTextColor(R.attr.t_2, holder.dateTv);
		ThemeUtil.setTextColor(R.attr.t_2, holder.commentTv);
		ThemeUtil.setBackGroundColor(R.attr.l_1, holder.div);

		bindData(holder, position);

		return convertView;
	}

	private void bindData(ViewHolder holder, int position) {
		VideoListBean bean = getList().get(position);
		if (bean == null) {
			return;
		}

		String title = bean.getTitle_long();
		if (TextUtils.isEmpty(title)) {
			title = bean.getTitle();
		}
		// The plain title is set first, so it stays when the key is not found.
		holder.titleTv.setText(title);

		// highlight the first case-insensitive occurrence of the search key
		SpannableStringBuilder builder = new SpannableStringBuilder(title);
		// Both strings are lowercased for the search, but the span length comes from the key
		// itself: for the title "Funny Cats" and the key "cat", start is 6 and characters 6 up to
		// 9 are coloured with the t_7 theme colour.
		int start = title.toLowerCase().indexOf(mSearchKey.toLowerCase());
		if (start != -1) {
			builder.setSpan(new ForegroundColorSpan(ThemeUtil.getTextColor(mContext, R.attr.t_7)), start, start
					+ mSearchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.titleTv.setText(builder);
		}

		// Shown only for a non-empty digit string above zero; "3" becomes the video_comment text
		// and anything else clears it.
		if (!TextUtils.isEmpty(bean.getComment_count()) && TextUtils.isDigitsOnly(bean.getComment_count())
				&& Integer.parseInt(bean.getComment_count()) > 0) {
			holder.commentTv.setText(mContext.getString(R.string.video_comment, bean.getComment_count()));
		} else {
			holder.commentTv.setText("");
		}

		holder.dateTv.setText(DateUtils.newFriendlyTime(bean.getPublish_time()));

		List<VideoListImgBean> covers = bean.getVideos();
		// Without videos, both the cover frame and the type mark are hidden; otherwise both are
		// shown and the first video's image is loaded, so a recycled row is always reset.
		if (covers == null || covers.size() == 0) {
			holder.videoThumbAreaFl.setVisibility(View.GONE);
			holder.type.setVisibility(View.GONE);
		} else {
			holder.videoThumbAreaFl.setVisibility(View.VISIBLE);
			holder.type.setVisibility(View.VISIBLE);
			String url = covers.get(0).getImage_url();
			ImageLoader.getInstance().displayImage(url, holder.videoIv, GlobalDefine.recommendImageOption);
		}
	}

	class ViewHolder {
		FrameLayout videoThumbAreaFl;
		ImageView videoIv;
		ImageView videoTagIv;
		TextView titleTv;
		TextView dateTv;
		View type;
		TextView commentTv;
		View video_search_rl;
		View div;

	}
}
