/*
 * Routes an integer id to an Activity class registered through init and starts it with
 * ActivityUtils.next, optionally for a result; an id with no registered class starts nothing.
 */
package com.evvenix.base;

import android.app.Activity;
import android.os.Bundle;

import com.evvenix.support.component.util.ActivityUtils;

import java.util.HashMap;

public class StrategyHelper {
    public static final int EXTERNAL_CARDGROUP = 1;
    private HashMap<Integer, Class> mExternalClasses = new HashMap<>();

    public StrategyHelper() {
    }

    /**
     * Merges into the existing registry; a repeated id replaces the earlier class.
     */
    public void init(HashMap<Integer, Class> external) {
        mExternalClasses.putAll(external);
    }

    public void gotoExternalPage(Activity activity, int exposId, Bundle b) {
        Class cls = this.mExternalClasses.get(exposId);
        if (cls != null) {
            ActivityUtils.next(activity, cls, b);
        }

    }

    public void gotoExternalPageForResult(Activity activity, int exposId, Bundle b, int requestCode) {
        Class cls = this.mExternalClasses.get(exposId);
        if (cls != null) {
            ActivityUtils.next(activity, cls, b, requestCode);
        }

    }
}
