/*
 * Answers a query for aU by calling Crashlytics.access$12100 with the current activity and the
 * input's c, and falls back to true when it cannot.
 */
package com.crashlytics.android;

import android.app.Activity;

import com.crashlytics.android.internal.aU;
import com.crashlytics.android.internal.aX;

final class m
    implements aU
{

    private Crashlytics a;

    m(Crashlytics crashlytics)
    {
        a = crashlytics;
    }

    // Without a visible activity the prompt is skipped and true is returned
    @Override
    public final Object a(aX input)
    {
        Activity activity = com.crashlytics.android.internal.v.a().e();
        // True is also returned when a.j() is false, so the prompt runs only with a live,
        // non-finishing activity and j() true.
        if(activity != null && !activity.isFinishing() && a.j())
        {
            return Boolean.valueOf(Crashlytics.access$12100(a, activity, input.c));
        } else
        {
            return Boolean.valueOf(true);
        }
    }
}
