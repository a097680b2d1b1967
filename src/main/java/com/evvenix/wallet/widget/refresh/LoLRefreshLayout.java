/*
 * Pull-to-refresh layout whose header shows an arrow image, a status text and a last-refresh line.
 * It registers itself as the base class's scroll listener. Each target move shifts the header by
 * the same delta, turns the arrow in proportion to the pull, and switches the text at the trigger
 * point. Reaching the trigger point spins the arrow until the next move. Returning to the start
 * resets the text.
 */
package com.evvenix.wallet.widget.refresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.evvenix.wallet.R;

public class LoLRefreshLayout extends AbstractRefreshLayout implements
        AbstractRefreshLayout.OnRefreshLayoutScrollListener {

    /**
     * These views are assigned in createHeaderView during the base constructor; they have no
     * initializers, so Java keeps those assignments.
     */
    private TextView mRefreshText;
    private View mImageView;
    private TextView mRefreshTime;
    private RotateAnimation mAnimation;
    private float mRotation;
    private String mTime = "";

    public LoLRefreshLayout(Context context) {
        this(context, null);
    }

    public LoLRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoLRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers itself as scroll listener, which moves the header and its text with the target.
        setOnRefreshLayoutScrollListener(this);
        //初始化旋转动画
        mAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f
                , RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(500);
        mAnimation.setInterpolator(new LinearInterpolator());
        // Together with the 500ms duration and linear interpolator, the arrow turns steadily once
        // every half second until cancelled.
        mAnimation.setRepeatMode(RotateAnimation.INFINITE);
        mAnimation.setRepeatCount(RotateAnimation.INFINITE);
    }

    @Override
    protected View createHeaderView(LayoutInflater inflater, ViewGroup viewGroup) {
        View inflate = inflater
                .inflate(R.layout.layout_refresh_header, viewGroup, false);
        mImageView = inflate.findViewById(R.id.pull_to_refresh_image);
        mRefreshText = (TextView) inflate.findViewById(R.id.pull_to_refresh_text);
        mRefreshText.setText("下拉刷新");
        mRefreshTime = (TextView) inflate.findViewById(R.id.pull_to_refresh_sub_text);
        return inflate;
    }

    @Override
    public void onScroll(int pullDownY, int onceDistance) {
        // Any target move stops the spin that onTriggerPosition started, for example when the
        // return animation begins.
        mAnimation.cancel();
        // The header moves by the same delta as the target, so it stays attached just above it.
        getHeader().offsetTopAndBottom(onceDistance);
        // 头部高度变化，箭头旋转
        mRotation = (pullDownY * 4) % 360;
        mImageView.setRotation(mRotation);
        // The text switches once the pull reaches the base class's trigger position, the same
        // threshold a release uses.
        if (pullDownY >= getTriggerPosition()) {
            mRefreshText.setText("松手刷新");
        } else {
            mRefreshText.setText("下拉刷新");
        }
        postInvalidate();
    }


    @Override
    public void onTriggerPosition() {
        mRefreshText.setText("掌游宝正在刷新");
        mRefreshTime.setVisibility(GONE);
        // Emptied here, so onStartPosition shows the time line only if something sets it again
        // before the return.
        mTime = "";
        mImageView.startAnimation(mAnimation);
    }

    @Override
    public void onStartPosition() {
        mRefreshText.setText("下拉刷新");
        if (!TextUtils.isEmpty(mTime)) {
            mRefreshTime.setVisibility(VISIBLE);
            mRefreshTime.setText("上次刷新时间:" + mTime);
        }
    }
}
