package com.evvenix.support.lib.pullToRefresh;

import android.graphics.drawable.Drawable;

/**
 * The texts and the picture of the pull indicator.
 */
public interface ILoadingLayout {

    /**
     * In LoadingLayout, a null or empty label hides this line.
     */
    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
