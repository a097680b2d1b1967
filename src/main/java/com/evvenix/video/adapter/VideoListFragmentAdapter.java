/*
 * Shows a list of video articles with the title, comment count, publish time and a cover, and
 * marks the items already recorded as read. setDataList replaces the inherited list and loads the
 * read state of its ids from StatusDBTask into mStatusMap. addTopicStatus records one more id both
 * in the database and in that map. getView recycles rows through a ViewHolder, applies theme
 * colours, and lets bindData fill the content and pick the title colour. It then sets the title's
 * selected state from the same read check.
 */
package com.evvenix.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.database.StatusDBTask;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;
import com.evvenix.video.R;
import com.evvenix.video.bean.VideoListBean;
import com.evvenix.video.bean.VideoListImgBean;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoListFragmentAdapter extends AbstractAppListAdapter<VideoListBean> {

	/**
	 * Holds the ids known as read. Only key presence matters to isReaded, and entries are merged
	 * and never removed, so ids from earlier lists stay marked.
	 */
	private HashMap<String, Boolean> mStatusMap = new HashMap<String, Boolean>();

	public VideoListFragmentAdapter(Context context, List<VideoListBean> beans) {
		super(context, beans);
	}

	@SuppressWarnings("unchecked")
	public void setDataList(List<VideoListBean> beans) {
		bean = beans;
		List<String> list = new ArrayList<String>();
		for (VideoListBean videoBean : beans) {
			list.add(videoBean.getId());
		}
		// Looks up all ids of the new list at once and merges the result into the map.
		mStatusMap.putAll(StatusDBTask.getTopicStatusMap(mContext, list));

	}

	public void addTopicStatus(String id) {
		StatusDBTask.addTopicStatus(mContext, id);
		mStatusMap.put(id, true);
	}

	@Override
	public int getCount() {
		if ((bean != null)) {
			return bean.size();
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.video_list_fragment_item, null);
			holder.root = (View) convertView.findViewById(R.id.root_view);
			holder.contentTl = (View) convertView.findViewById(R.id.list_content_rl);
			holder.videoIv = (ImageView) convertView.findViewById(R.id.cover);
			holder.videoTagIv = (ImageView) convertView.findViewById(R.id.videoFlag);
			holder.titleTv = (TextView) convertView.findViewById(R.id.title);
			holder.dateTv = (TextView) convertView.findViewById(R.id.time);
			holder.commentTv = (TextView) convertView.findViewById(R.id.comment_count);
			holder.cover_fl = (FrameLayout) convertView.findViewById(R.id.cover_fl);
			holder.div = (View) convertView.findViewById(R.id.div);
			holder.type = (View) convertView.findViewById(R.id.type);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ThemeUtil.setBackGroundColor(R.attr.b_2, holder.root);
		ThemeUtil.setBackGroundColor(R.attr.bg_list_item, holder.contentTl);
		TypedValue value = new TypedValue();
		ThemeUtil.setTextColorSelector(R.attr.list_item_title_color, value, holder.titleTv);
		ThemeUtil.setTextColor(R.attr.t_2, holder.dateTv);
		ThemeUtil.setTextColor(R.attr.t_2, holder.commentTv);
		ThemeUtil.setBackGroundColor(R.attr.l_1, holder.div);

		bindData(holder, position);

		// The title is selected exactly when its id is in mStatusMap, matching the colour chosen
		// in bindData.
		if (isReaded(getList().get(position))) {
			holder.titleTv.setSelected(true);
		} else {
			holder.titleTv.setSelected(false);
		}
		return convertView;
	}

	private void bindData(ViewHolder holder, int position) {
		VideoListBean bean = getList().get(position);
		if (bean == null) {
			return;
		}

		// Falls back to the short title when the long one is null or empty.
		String title = bean.getTitle_long();
		if (TextUtils.isEmpty(title)) {
			title = bean.getTitle();
		}
		holder.titleTv.setText(title);

		// The count is shown only when it is a non-empty string of digits above zero: "12" is
		// formatted into the video_comment string, while "0", "" or "1a" clear the text.
		if (!TextUtils.isEmpty(bean.getComment_count()) && TextUtils.isDigitsOnly(bean.getComment_count())
				&& Integer.parseInt(bean.getComment_count()) > 0) {
			holder.commentTv.setText(mContext.getString(R.string.video_comment, bean.getComment_count()));
		} else {
			holder.commentTv.setText("");
		}

		holder.dateTv.setText(DateUtils.newFriendlyTime(bean.getPublish_time()));

		// Reset to visible on each bind because the branch below may hide it on a recycled row.
		holder.videoTagIv.setVisibility(View.VISIBLE);

		// Only the value "0" takes this branch. It hides the type mark and, if there are recommend
		// covers, shows the cover frame, hides the video flag and loads the first cover with
		// Glide; with no covers it hides the whole cover frame. Any other value, including null,
		// shows the frame and type mark and loads the first video image through ImageLoader.
		if ("0".equals(bean.getHas_video())) {
			holder.type.setVisibility(View.GONE);
			if (bean.getRecommend_covers() != null && !bean.getRecommend_covers().isEmpty()) {
				holder.cover_fl.setVisibility(View.VISIBLE);
				holder.videoTagIv.setVisibility(View.GONE);
				Glide.with(mContext).load(bean.getRecommend_covers().get(0)).into(holder.videoIv);
			} else {
				holder.cover_fl.setVisibility(View.GONE);
			}

		} else {
			holder.cover_fl.setVisibility(View.VISIBLE);
			holder.type.setVisibility(View.VISIBLE);

			List<VideoListImgBean> covers = bean.getVideos();
			if (covers != null && covers.size() != 0) {
				ImageLoader.getInstance().displayImage(covers.get(0).getImage_url(), holder.videoIv,
						GlobalDefine.recommendImageOption);
			}
		}

		// Read rows get t_1 and unread rows t_3 as the title colour.
		if (isReaded(bean)) {
			ThemeUtil.setTextColor(R.attr.t_1, holder.titleTv);
		} else {
			ThemeUtil.setTextColor(R.attr.t_3, holder.titleTv);
		}

	}

	private boolean isReaded(VideoListBean videoListBean) {
		return mStatusMap.containsKey(videoListBean.getId());
	}

	class ViewHolder {
		View root;
		View type;
		View contentTl;
		ImageView videoIv;
		ImageView videoTagIv;
		TextView titleTv;
		TextView dateTv;
		TextView commentTv;
		View div;
		FrameLayout cover_fl;

	}
}
