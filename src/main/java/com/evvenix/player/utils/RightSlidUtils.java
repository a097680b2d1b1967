/*
 * Closes two right-side slide-in panels, a settings panel and a quality panel, with a slide-out
 * animation, either on demand or automatically after a delay. Each panel has its own static Timer
 * and TimerTask pair: the start method schedules a task, and that task later posts the matching
 * close method to the UI thread. The close animation ends by hiding the view and cancelling the
 * settings timer. All state is static, so only one pending dismissal per panel exists across the
 * app.
 */
package com.evvenix.player.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evvenix.anzoplayer.R;
import com.evvenix.base.BaseApplication;

import java.util.Timer;
import java.util.TimerTask;

public class RightSlidUtils {

	/**
	 * Delay in milliseconds used by both start methods, so a timer started at 0 s closes its panel
	 * at about 5 s.
	 */
	public static final int TIME_DISMISS_RIGHT_SLID = 5000;

	/**
	 * Set in onAnimationStart and cleared in onAnimationEnd of closeSlidSetting, so a second close
	 * request during the slide-out returns early instead of restarting it.
	 */
	protected static boolean mIsAnimation = false;

	protected static Timer DISSMISS_CONTROL_RIGHT_SLID_VIEW_TIMER;
	protected static DismissRightSlidTimerTask mDismissRightSlidTimerTask;

	protected static Timer DISSMISS_CONTROL_RIGHT_QUALITY_SLID_VIEW_TIMER;
	protected static DismissRightQualitySlidTimerTask mDismissRightQualitySlidTimerTask;

	/**
	 * Shared by both close methods, and each call replaces it with a freshly loaded animation.
	 */
	protected static Animation outAnimation;

	/**
	 * Runs on the Timer's background thread, so it hops to the UI thread before touching the view;
	 * the Context must be an Activity or the cast throws ClassCastException.
	 */
	protected static class DismissRightSlidTimerTask extends TimerTask {
		private Context mContext;
		private View mSettingLayout;

		public DismissRightSlidTimerTask(Context context, View view) {
			mSettingLayout = view;
			mContext = context;
		}

		@Override
		public void run() {
			((Activity) mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					closeSlidSetting(mSettingLayout);
				}
			});
		}

	}

	protected static class DismissRightQualitySlidTimerTask extends TimerTask {
		private Context mContext;
		private View mQualityLayout;

		public DismissRightQualitySlidTimerTask(Context context, View view) {
			mQualityLayout = view;
			mContext = context;
		}

		@Override
		public void run() {
			((Activity) mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					closeSlidQuality(mQualityLayout);
				}
			});
		}

	}

	/**
	 * Starts the slide-out only when the panel is VISIBLE; otherwise nothing changes.
	 */
	public static void closeSlidQuality(final View mQualityLayout) {
		outAnimation = AnimationUtils.loadAnimation(
				BaseApplication.mContext, R.anim.slide_out_right);
		outAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Visibility changes only at the end so the panel stays drawn while it slides out.
				mQualityLayout.setVisibility(View.GONE);
				cancelDismissRightSlidTimer();
			}
		});
		if (mQualityLayout.getVisibility() == View.VISIBLE) {
			mQualityLayout.startAnimation(outAnimation);
		}
	}

	/**
	 * The synchronized lock together with mIsAnimation keeps overlapping calls from stacking
	 * animations on the settings panel.
	 */
	public static synchronized void closeSlidSetting(final View mSettingLayout) {
		if (mIsAnimation) {
			return;
		}
		outAnimation = AnimationUtils.loadAnimation(
				BaseApplication.mContext, R.anim.slide_out_right);
		outAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mIsAnimation = true;

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSettingLayout.setVisibility(View.GONE);
				cancelDismissRightSlidTimer();
				mIsAnimation = false;
			}
		});
		if (!outAnimation.hasStarted() && !outAnimation.isInitialized()) {
			mSettingLayout.startAnimation(outAnimation);
		}
	}

	/**
	 * Cancels any pending quality timer first, so repeated calls restart the countdown: calls at 0
	 * s and 3 s close the panel at about 8 s.
	 */
	public static void startDismissRightQualitySlidTimer(Context context,
			View view) {
		cancelDismissRightQualitySlidTimer();
		DISSMISS_CONTROL_RIGHT_QUALITY_SLID_VIEW_TIMER = new Timer();
		mDismissRightQualitySlidTimerTask = new DismissRightQualitySlidTimerTask(
				context, view);
		DISSMISS_CONTROL_RIGHT_QUALITY_SLID_VIEW_TIMER.schedule(
				mDismissRightQualitySlidTimerTask, TIME_DISMISS_RIGHT_SLID);
	}

	/**
	 * Does nothing for fields already null, so it can be called repeatedly. A cancelled Timer
	 * cannot schedule again, so the field is nulled and the next start creates a new one.
	 */
	public static void cancelDismissRightQualitySlidTimer() {
		if (DISSMISS_CONTROL_RIGHT_QUALITY_SLID_VIEW_TIMER != null) {
			DISSMISS_CONTROL_RIGHT_QUALITY_SLID_VIEW_TIMER.cancel();
			DISSMISS_CONTROL_RIGHT_QUALITY_SLID_VIEW_TIMER.purge(); // remove
																	// cancelled
																	// Taks
			DISSMISS_CONTROL_RIGHT_QUALITY_SLID_VIEW_TIMER = null;
		}
		if (mDismissRightQualitySlidTimerTask != null) {
			mDismissRightQualitySlidTimerTask.cancel();
			mDismissRightQualitySlidTimerTask = null;
		}
	}

	/**
	 * Same restart behaviour as the quality timer, but for the settings panel.
	 */
	public static void startDismissRightSlidTimer(Context context, View view) {
		cancelDismissRightSlidTimer();
		DISSMISS_CONTROL_RIGHT_SLID_VIEW_TIMER = new Timer();
		mDismissRightSlidTimerTask = new DismissRightSlidTimerTask(context,
				view);
		DISSMISS_CONTROL_RIGHT_SLID_VIEW_TIMER.schedule(
				mDismissRightSlidTimerTask, TIME_DISMISS_RIGHT_SLID);
	}

	public static void cancelDismissRightSlidTimer() {
		if (DISSMISS_CONTROL_RIGHT_SLID_VIEW_TIMER != null) {
			DISSMISS_CONTROL_RIGHT_SLID_VIEW_TIMER.cancel();
			DISSMISS_CONTROL_RIGHT_SLID_VIEW_TIMER.purge(); // remove cancelled
															// Taks
			DISSMISS_CONTROL_RIGHT_SLID_VIEW_TIMER = null;
		}
		if (mDismissRightSlidTimerTask != null) {
			mDismissRightSlidTimerTask.cancel();
			mDismissRightSlidTimerTask = null;
		}
	}
}
