/*
 * A floating image button that slides up from the bottom of its parent once a list has been
 * scrolled more than two screen heights down, and slides back out when the list returns near the
 * top. init must run before onListScroll, because it reads the screen height and creates the slide
 * animations that onListScroll restarts. onListScroll estimates the list's scroll offset through
 * getScrollY, which caches row heights by position. mState stops the same slide from being started
 * again on every scroll event. A click plays a two-stage press animation, hides the view and then
 * calls the OnButtonClickListener.
 */
package com.evvenix.module.sns.topic.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.evvenix.support.lib.chatwidget.SmileyPickerUtility;

import java.util.HashMap;
import java.util.Map;

public class RefreshButton extends ImageView implements View.OnClickListener {

	public static final int STATE_GONE = 0;
	public static final int STATE_VISIBLE = 1;
	public static final int STATE_TRANSPARENT = 2;

	/**
	 * Holds one of the STATE_ constants; onListScroll compares against it so that each slide
	 * animation starts only when the state actually changes.
	 */
	private int mState;

	private Activity mActivity;
	private OnButtonClickListener mOnButtonClickListener;

	private boolean mAlphaAnimationStarted;
	private Animation mInAnimation;
	private Animation mOutAnimation;
	/**
	 * Position of the first visible row at the moment the button last appeared; while the list's
	 * top row stays below this position, the button is not hidden.
	 */
	private int mFirstVisibleItem;

	/**
	 * Measured height of a row by adapter position, recorded the first time that position is the
	 * top visible row and kept from then on.
	 */
	private Map<Integer, Integer> mItemHeights = new HashMap<Integer, Integer>();

	private int mScreenHeight;

	public RefreshButton(Context context) {
		super(context);
	}

	public RefreshButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RefreshButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Activity activity, OnButtonClickListener listener) {
		mActivity = activity;
		mOnButtonClickListener = listener;

		mScreenHeight = SmileyPickerUtility.getAppHeight(mActivity);

		// Deltas are fractions of the parent's size, so the in animation starts one full parent
		// height below and ends in place; the out animation does the reverse, both over 200 ms.
		mInAnimation = getTranslateAnimation(0, 0, 1, 0, 200);
		mOutAnimation = getTranslateAnimation(0, 0, 0, 1, 200);
		mOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// The slide itself does not change visibility, so the view becomes GONE only once
				// the slide-out has finished.
				setVisibility(GONE);
			}
		});

		setOnClickListener(this);
	}

	public int getState() {
		return mState;
	}

	public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Past adapter position 50 the state is left as it is, which also bounds the loop in
		// computeScrollY.
		if (firstVisibleItem > 50)
			return;

		int scrollY = getScrollY(view, firstVisibleItem);
		// Near the top means within two screen heights: with a 1920 px app height, an estimated
		// scroll of 3840 or less hides the button and 3841 or more shows it.
		if (scrollY - mScreenHeight * 2 <= 0) {
			// The button hides only once the top row is at or above the row recorded when it
			// appeared.
			if (firstVisibleItem > mFirstVisibleItem)
				return;

			if (mState != STATE_GONE) {
				mState = STATE_GONE;

				// reset lets the same Animation object run again from its start.
				mOutAnimation.reset();
				startAnimation(mOutAnimation);
			}
		} else {
			if (mState != STATE_TRANSPARENT) {
				mState = STATE_TRANSPARENT;

				// Made visible first because the slide-out's end set it to GONE; the alpha is set
				// back to full opacity before the slide-in.
				setVisibility(VISIBLE);
				mFirstVisibleItem = firstVisibleItem;
				updateAlpha(1);

				mInAnimation.reset();
				startAnimation(mInAnimation);
			}
		}
	}

	/**
	 * Returns an estimated pixel offset of the list's top, or 0 when the list, its adapter or its
	 * first child is missing; the top child's height is stored under firstVisibleItem before the
	 * estimate is computed.
	 */
	public int getScrollY(AbsListView view, int firstVisibleItem) {
		if (view == null || view.getAdapter() == null)
			return 0;

		View items = view.getChildAt(0);
		if (items == null)
			return 0;

		if (!mItemHeights.containsKey(firstVisibleItem))
			mItemHeights.put(firstVisibleItem, items.getHeight());

		return computeScrollY(firstVisibleItem, items);
	}

	/**
	 * Adds up the known heights for positions 0 through firstVisibleItem, fills each unknown
	 * position with their integer average and subtracts the bottom edge of the first visible
	 * child; with no known heights the result is 0.
	 */
	private int computeScrollY(int firstVisibleItem, View items) {
		int heights = 0, number = 0;
        for (int i = 0; i <= firstVisibleItem; i++) {
            Integer it = mItemHeights.get(i);
            if (it != null) {
                heights += it.intValue();
                number++;
            }
        }
        if (number == 0)
            return 0;

        // Example: positions 0 and 1 known at 100 and 120 px, firstVisibleItem 3, child bottom 60:
        // 220 + 110 * 2 - 60 = 380.
        return heights + heights / number * (firstVisibleItem + 1 - number) - items.getBottom();
	}

	@Override
	public void onClick(final View v) {
		// Second stage: grows from 0.8 to 1.2 while fading to transparent; true makes the scale
		// and alpha share one interpolator.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(getScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f, 160));
		set.addAnimation(getAlphaAnimation(1, 0, 160));
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Hidden before the listener runs, so the callback sees the button already GONE.
				v.setVisibility(GONE);
				if (mOnButtonClickListener != null)
					mOnButtonClickListener.onButtonClick(v);
			}
		});
		
		final AnimationSet animationSet = set;
		
		// First stage shrinks the button to 0.8 about its centre; its end starts the set above, so
		// the two 160 ms stages take 320 ms in all.
		Animation animation = getScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, 160);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				v.setAnimation(animationSet);
				animationSet.startNow();
			}
		});
		v.startAnimation(animation);
	}

	public Animation getAlphaAnimation(float fromAlpha, final float toAlpha, long duration) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnimation.setDuration(duration);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				mAlphaAnimationStarted = true;
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				updateAlpha(toAlpha);
			}
		});
		return alphaAnimation;
	}

	public Animation getScaleAnimation(float fromX, float toX, float fromY, float toY, long duration) {
		// Scales about the view's centre, 0.5 of its own width and height, and slows toward the
		// end.
		ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setInterpolator(new DecelerateInterpolator());
		scaleAnimation.setDuration(duration);
		return scaleAnimation;
	}

	public Animation getTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long duration) {
		Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromXDelta,
				Animation.RELATIVE_TO_PARENT, toXDelta, Animation.RELATIVE_TO_PARENT, fromYDelta, Animation.RELATIVE_TO_PARENT,
				toYDelta);
		translateAnimation.setDuration(duration);
		return translateAnimation;
	}

	/**
	 * Clamps the value to 0..1 and maps it onto the 0..255 int alpha, so 0.5 becomes 127 and 1.5
	 * becomes 255.
	 */
	private void updateAlpha(float alpha) {
		if (alpha < 0)
			alpha = 0;
		alpha = alpha > 1 ? 1 : alpha;

		setAlpha((int) (255 * alpha));
	}

	public interface OnButtonClickListener {

		void onButtonClick(View button);

	}

}
