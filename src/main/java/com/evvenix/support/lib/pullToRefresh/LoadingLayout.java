package com.evvenix.support.lib.pullToRefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pull indicator above a list: a picture, the state text and the time of the last refresh.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ImageView mImage;
    private final TextView mLabel;
    private final TextView mSubLabel;
    /**
     * These are the default labels until the setters replace them. mPullLabel is also what reset
     * shows.
     */
    private CharSequence mPullLabel = "下拉刷新";
    private CharSequence mReleaseLabel = "松开刷新";
    private CharSequence mRefreshingLabel = "正在刷新...";

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels: at density 2 this gives 24 px on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mImage = new ImageView(context);
        addView(mImage);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mLabel = new TextView(context);
        mLabel.setTextColor(0xFF666666);
        mSubLabel = new TextView(context);
        mSubLabel.setTextColor(0xFF999999);
        mSubLabel.setTextSize(11);
        // Hidden until setLastUpdatedLabel is given non-empty text.
        mSubLabel.setVisibility(GONE);
        texts.addView(mLabel);
        texts.addView(mSubLabel);
        addView(texts);
        pullToRefresh();
    }

    public void pullToRefresh() {
        mLabel.setText(mPullLabel);
    }

    public void releaseToRefresh() {
        mLabel.setText(mReleaseLabel);
    }

    public void refreshing() {
        mLabel.setText(mRefreshingLabel);
    }

    public void reset() {
        mLabel.setText(mPullLabel);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
        // A null or empty label hides the line, so it takes no room.
        mSubLabel.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        mImage.setImageDrawable(drawable);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
        // Only the pull label is shown at once. The release and refreshing labels take effect at
        // the next state change.
        mLabel.setText(pullLabel);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }
}
