/*
 * Shows a game's description and a horizontal strip of screenshot thumbnails, both read from the
 * fragment arguments during onCreate. initView builds one thumbnail per URL and hides the
 * screenshot title when there are none. Tapping a thumbnail hands the full URL list and the tapped
 * index to the app's external-page helper.
 */
package com.evvenix.task.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.UrlsBean;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.task.R;
import com.evvenix.task.ui.adapter.IntroducePicAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GameIntroduceFragment extends Fragment {

	public static final String PIC_LIST = "pic_list";

	public static final String GAME_DESC = "game_desc";

	/**
	 * 游戏描述
	 */
	private TextView descTV;

	/**
	 * 截图标题
	 */
	private TextView screenTitle;

	/**
	 * 截图列表
	 */
	private LinearLayout picLayout;
	private HorizontalScrollView horizontalScrollView;
	private IntroducePicAdapter adapter;

	/**
	 * 图片的url列表
	 */
	private ArrayList<String> picList;

	/**
	 * 游戏描述
	 */
	private String gameDesc;

	/*------------------------------------------------------- life cycle ↓ --------------------------------------*/
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Fills picList and gameDesc from the arguments here, so they are ready by the time
		// onCreateView calls initView.
		getExtraData();

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_introduce, null, false);

		initView(view);

		return view;
	}

	/**
	 * 初始化UI
	 *
	 * @param view
	 */
	public void initView(View view) {
		descTV = (TextView) view.findViewById(R.id.desc);
		screenTitle = (TextView) view.findViewById(R.id.screen_title);
		picLayout = (LinearLayout) view.findViewById(R.id.pics_layout);
		horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.scrollView);
		// The click handlers hold this list by reference, so a tap always sends every URL added by
		// the loop, not just those added before that thumbnail.
		final ArrayList<UrlsBean> urls = new ArrayList<>();
		if (picList == null || picList.size() == 0) {
			screenTitle.setVisibility(View.GONE);
		}
		// When picList is null, the size() call throws inside this try and is logged, yet the
		// description below is still set.
		try {
			// 设置点击效果
			for (int i = 0; i < picList.size(); i++) {
				View picView = LayoutInflater.from(getActivity()).inflate(R.layout.task_pic_items, null, false);
				ImageView pic = (ImageView) picView.findViewById(R.id.pic);
				String url = picList.get(i);
				ImageLoader.getInstance().displayImage(url, pic, GlobalDefine.emptyOption);
				// The tag is the thumbnail's index in urls; with three screenshots, tapping the
				// second sends position 1 along with all three URLs.
				picView.setTag(i);
				picView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("key_urls", urls);
						bundle.putInt("key_current_pos", (int) view.getTag());

						bundle.putString("from", "task");
						AppEngine.getInstance().getTopicHelper().gotoExternalPage(getActivity(), 7, bundle);
					}
				});
				UrlsBean urlsBean = new UrlsBean();
				urlsBean.setUrl(url);
				urls.add(urlsBean);
				picLayout.addView(picView);
			}

		} catch (Exception e) {
			LogTool.e("");
		}

		descTV.setText(gameDesc);
	}



	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	public void getExtraData() {
		picList = getArguments().getStringArrayList(PIC_LIST);
		gameDesc = getArguments().getString(GAME_DESC);
	}
}
