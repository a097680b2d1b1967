/*
 * Hosts the live-room list screen, which swaps between a game room fragment and an optional second
 * tab inside one container, with a tab bar in the title layout. A UCM config flag decides whether
 * both tabs are shown; otherwise only the game fragment is added. The one click listener drives
 * every tab switch: it adds each fragment on first use, hides the other one, commits, and restyles
 * the tabs through setTabSelected. The second tab's fragment gets a TabFragmentVideoListener, so
 * its video can hide and restore the title bar. Theme changes are pushed down to whichever
 * fragments exist.
 */
package com.evvenix.videoLive.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.UMengAgent;
import com.evvenix.base.EntranceEnum;
import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseActivity;
import com.evvenix.videoLive.R;
import com.evvenix.videoLive.fragment.LiveGirlTabFragment;
import com.evvenix.videoLive.fragment.LiveRoomsTabFragment;

/**
 * 直播列表的Activity，包括游戏直播列表和美女直播列表
 */
public class VideoLiveRoomsActivity extends BaseActivity {

	/**
	 * Callback that the second tab's fragment invokes; the activity's implementation in
	 * createListener hides the title layout for full screen and shows it again for windowed play.
	 */
	public interface TabFragmentVideoListener {
		void onVideoWindowScreen(); // 窗口化播放

		void onVideoFullScreen(); // 全屏播放
	}

	/* fragment管理器 */
	private FragmentManager mFmanager;
	/* 主播间列表 */
	private LiveRoomsTabFragment mRoomsFragment;
	/* 美女直播列表 */
	private LiveGirlTabFragment mGirlTabFragment;
	/* 界面更换 */
	private FragmentTransaction mTransaction;
	/* 游戏列表和美女直播 */
	private TextView mGameTv, mGirlTv;
	private RelativeLayout mRootView;
	private RelativeLayout mTitleLayout;
	/* 记录当前是选中美女直播还是游戏列表 */
	private int mSelect = 0;
	/* 点击事件监听 */
	private View.OnClickListener mClickListener;
	/* 美女直播tab恢复标题栏 */
	private TabFragmentVideoListener mTabVideoListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hiddenAcitonBar();
		setContentView(R.layout.activity_rooms);
		mFmanager = getSupportFragmentManager();
		// Must run before any setOnClickListener call below, or the views would be given a null
		// listener and performClick would do nothing.
		createListener();
		mRootView = (RelativeLayout) findViewById(R.id.root_view);
		mTitleLayout = (RelativeLayout) findViewById(R.id.rooms_title_layout);
		mGameTv = (TextView) findViewById(R.id.live_title_game);
		mGirlTv = (TextView) findViewById(R.id.live_title_girl);
		findViewById(R.id.rooms_title_back).setOnClickListener(mClickListener);

		// 从UCM中获取是否加载美女栏目,默认不显示美女界面
		String conf = UcmManager.getInstance().getConfig("f_video_live_girl");
		// Only the exact string "1" enables the second tab; a null or any other value falls
		// through to the game-only branch.
		if ("1".equals(conf)) {
			//点击默认为游戏列表
			mGameTv.setOnClickListener(mClickListener);
			mGirlTv.setOnClickListener(mClickListener);
			// performClick runs the listener at once, which adds the game fragment, styles both
			// tabs and commits, so the game list is the initial tab.
			mGameTv.performClick();
			mSelect = 1;
		} else {
			// Game-only path builds its transaction directly instead of going through the
			// listener, so the tab styling from setTabSelected is not applied here, only the text
			// color below.
			mGirlTv.setVisibility(View.GONE);
			TypedValue colorTv = new TypedValue();
			ThemeUtil.setTextColor(R.attr.t_11, colorTv, mGameTv);
			mTransaction = mFmanager.beginTransaction();
			// In onCreate this field has not been assigned yet, so the fragment is always added
			// here with the tag used by the listener.
			if (mRoomsFragment == null) {
				mRoomsFragment = new LiveRoomsTabFragment();
				mTransaction.add(R.id.rooms_container, mRoomsFragment, "游戏");
			}
			mTransaction.show(mRoomsFragment);
			mTransaction.commit();
			mSelect = 0;
		}

		Intent intent = getIntent();
		if (intent != null) {
			// The extra names the entry point: NEWS and STRATEGY each log a different UMeng event,
			// and any other value or a missing extra logs nothing.
			String type = intent.getStringExtra("VIEWTEMPLET_TYPE_UMENG");
			if (EntranceEnum.NEWS.name().equals(type)) {
				UMengAgent.onEventSecond(this, getResources().getString(R.string.f_live_telecast_a),
						getResources().getString(R.string.umeng_live_telecast_a));
			} else if (EntranceEnum.STRATEGY.name().equals(type)) {
				UMengAgent.onEventSecond(this, getResources().getString(R.string.f_live_telecast_b),
						getResources().getString(R.string.umeng_live_telecast_b));
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Builds both listeners; mTabVideoListener is assigned here before any click can happen, so it
	 * is non-null when the second fragment is created.
	 */
	private void createListener() {
		mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int vId = v.getId();
				// A fresh transaction per click, committed at the end even for the back button,
				// where it holds no operations.
				mTransaction = mFmanager.beginTransaction();
				if (vId == R.id.live_title_game) { // 选择的是游戏直播列表
					// Fragments are created and added once, then only hidden or shown, so each
					// keeps its state across tab switches.
					if (mRoomsFragment == null) {
						mRoomsFragment = new LiveRoomsTabFragment();
						mTransaction.add(R.id.rooms_container, mRoomsFragment, "游戏");
					}
					if (mGirlTabFragment != null)
						mTransaction.hide(mGirlTabFragment); // 隐藏美女列表
					mTransaction.show(mRoomsFragment);
					setTabSelected(0);
				} else if (vId == R.id.live_title_girl) { // 选择是美女直播页面
					if (mGirlTabFragment == null) {
						mGirlTabFragment = new LiveGirlTabFragment();
						mGirlTabFragment.setVideoBackListener(mTabVideoListener);
						mTransaction.add(R.id.rooms_container, mGirlTabFragment, "美女");
					}
					if (mRoomsFragment != null)
						mTransaction.hide(mRoomsFragment);
					mTransaction.show(mGirlTabFragment);
					setTabSelected(1);
				} else if (vId == R.id.rooms_title_back) {
					ActivityUtils.goBack(VideoLiveRoomsActivity.this);
				}
				// commitAllowingStateLoss avoids an exception when a click arrives after the state
				// is saved, at the cost of that change possibly not being restored.
				mTransaction.commitAllowingStateLoss();
			}
		};
		mTabVideoListener = new TabFragmentVideoListener() {
			@Override
			public void onVideoFullScreen() {
				if (mTitleLayout != null) {
					mTitleLayout.setVisibility(View.GONE);
				}
			}
			@Override
			public void onVideoWindowScreen() {
				if (mTitleLayout != null) {
					mTitleLayout.setVisibility(View.VISIBLE);
				}
			}
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns true for every item, so all menu selections are consumed here; only the home item
	 * triggers a back navigation.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				ActivityUtils.goBack(this);
				break;
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 切换标签选中样式
	 * 
	 * @param flag
	 */
	private void setTabSelected(int flag) {
		// Flag 0 gives the game tab the selected left drawable and t_20 text, and 1 does the same
		// for the right tab; any other value is stored but changes no styling.
		mSelect = flag;
		TypedValue colorTv = new TypedValue();
		if (1 == this.mSelect) {
			mGameTv.setBackgroundResource(R.drawable.top_left_label_d);
			mGirlTv.setBackgroundResource(R.drawable.top_right_label_s);
			ThemeUtil.setTextColor(R.attr.t_11, colorTv, mGameTv);
			ThemeUtil.setTextColor(R.attr.t_20, colorTv, mGirlTv);
		} else if (mSelect == 0) {
			mGameTv.setBackgroundResource(R.drawable.top_left_label_s);
			mGirlTv.setBackgroundResource(R.drawable.top_right_label_d);
			ThemeUtil.setTextColor(R.attr.t_20, colorTv, mGameTv);
			ThemeUtil.setTextColor(R.attr.t_11, colorTv, mGirlTv);
		}
	}

	@Override
	public void onThemeChange() {
		super.onThemeChange();
		TypedValue colorTv = new TypedValue();

		// Re-applies tab drawables and colors from the stored selection so they follow the new
		// theme, then recolors the containers and forwards the change to each fragment already
		// created.
		setTabSelected(mSelect);
		ThemeUtil.setBackGroundColor(R.attr.b_3, colorTv, mRootView);
		ThemeUtil.setBackGroundColor(R.attr.b_2, colorTv, findViewById(R.id.rooms_container));
		if (mRoomsFragment != null) {
			mRoomsFragment.onThemeChange();
		}
		if (mGirlTabFragment != null) {
			mGirlTabFragment.onThemeChange();
		}
	}
}
