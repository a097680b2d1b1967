/*
 * Popup window that shows a short tip text. The constructor inflates the layout, takes its height
 * from the anchor view and enables dismissal by touching outside. showAnimations bobs the tip up
 * and down and hides it after five seconds.
 */
package com.evvenix.wallet.ui.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvenix.ui.widget.labelview.CommonLabelView;
import com.evvenix.wallet.R;

/**
 * @说明 提示弹窗
 */
public class TipsDialog extends PopupWindow {

    private Context mContext;

    private TextView mTips;

    public TipsDialog(Context context, View anchor, String tips) {
        super(context);
        this.mContext = context;
        initView(anchor, tips);
    }

    private void initView(View anchor, String tips) {

        // Inflated with no parent, so the window size comes from the setters below rather than the
        // layout's root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tips_dialog, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(CommonLabelView.getwindowHight(anchor, mContext));
        // A non-null background drawable lets an outside touch dismiss the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);

        mTips = (TextView) view.findViewById(R.id.tips);
        mTips.setText(tips);
    }

    private void showAnimations(){
        //移动
        TranslateAnimation mAnimation = new TranslateAnimation(0,0,0,50);
        mAnimation.setDuration(500);
        mAnimation.setRepeatCount(10);//重复10次
        mAnimation.setRepeatMode(Animation.REVERSE);
        mTips.setAnimation(mAnimation);
        mAnimation.start();

        // 清除动画,且5s后，隐藏掉提示
        mTips.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTips.clearAnimation();
                mTips.setVisibility(View.GONE);
            }
        },5 * 1000);
    }
}
