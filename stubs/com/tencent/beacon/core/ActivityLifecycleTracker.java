package com.tencent.beacon.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for the beacon analytics SDK's activity tracker (outside analytics, not served): counts
 * the activities that are started.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private int started;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
