package com.evvenix.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started screens, to tell whether the app is in front or in the background.
 */
public class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private final Application mApplication;
    /**
     * Started minus stopped screens. Going from one screen to another, the new one starts before
     * the old one stops, so the count goes 1, 2, 1 and never touches 0.
     */
    private int mStarted;

    public ActivityLifecycleCallback(Application application) {
        mApplication = application;
    }

    public boolean isForeground() {
        return mStarted > 0;
    }

    public boolean isBackground() {
        // Also true before any screen has started.
        return mStarted <= 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStarted--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
