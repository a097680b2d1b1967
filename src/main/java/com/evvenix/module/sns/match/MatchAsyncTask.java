/*
 * Runs MatchHideToday on a background thread over the visible range of a match schedule list, then
 * on the UI thread hides the given today indicator when that check returns true and shows it
 * otherwise.
 */
package com.evvenix.module.sns.match;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class MatchAsyncTask extends AsyncTask<Integer, Integer, Boolean> {
	private ImageView hideTodayView;
	private ArrayList<MatchListBean.MatchScheduleListItemBean> matchListBean;
	private int frist = 0;
	private int last = 0;


	public MatchAsyncTask(ImageView todayView, ArrayList<MatchListBean.MatchScheduleListItemBean> list, int firstVisiblePosition, int lastVisiblePosition){
		hideTodayView = todayView;
		matchListBean = list;
		frist = firstVisiblePosition;
		last = lastVisiblePosition;
	}


	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		// 判断前后是否都是同一天，如果是，则屏蔽顶部的今天提示
		return new MatchHideToday().init(matchListBean,frist,last);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// A null view skips the UI update entirely, though the background check has already run.
		if(hideTodayView == null) return;
		//update UI
		if (result == true){
			hideTodayView.setVisibility(View.GONE);
		}else{
			hideTodayView.setVisibility(View.VISIBLE);
		}
	}



}
