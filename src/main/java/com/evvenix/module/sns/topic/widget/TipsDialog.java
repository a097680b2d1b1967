/*
 * A popup window showing a tip text that bounces up and down and then disappears after five
 * seconds. The constructor inflates the layout, takes the window height from the anchor view and
 * starts the bounce at once.
 */
package com.evvenix.module.sns.topic.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvenix.module.sns.R;
import com.evvenix.ui.widget.labelview.CommonLabelView;

public class TipsDialog extends PopupWindow {

	private Context mContext;
	private TextView mTips;
	
	public TipsDialog(Context context, View attachView) {
		super(context);
		mContext = context;
		initView(attachView);
	}
	
	private void initView(View attachView){
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_tips_dialog, null);
		this.setContentView(rootView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(CommonLabelView.getwindowHight(attachView, mContext));
		// A background drawable together with outside touch lets a touch outside the popup dismiss
		// it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		mTips = (TextView)rootView.findViewById(R.id.tips);
		showAnimations();
	}
	
	private void showAnimations(){
		// Moves 50 px down over 500 ms and back; 10 repeats in reverse mode give 11 runs, 5500 ms
		// in all.
		TranslateAnimation translate = new TranslateAnimation(0, 0, 0, 50);
		translate.setDuration(500);
        translate.setRepeatCount(10);
        translate.setRepeatMode(Animation.REVERSE);
        mTips.setAnimation(translate);
        translate.start();
        // After 5000 ms the tip is stopped and hidden, one 500 ms run before the bounce would have
        // ended by itself.
        mTips.postDelayed(new Runnable() {
			@Override
			public void run() {
				mTips.clearAnimation();
				mTips.setVisibility(View.GONE);
			}
		}, 5000);
	}
	
}
