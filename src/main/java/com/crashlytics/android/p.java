/*
 * Builds and shows a non-cancelable AlertDialog whose title, scrollable message and button labels
 * come from d; q, r and s, each built with this runnable, serve as the neutral, negative and
 * positive button listeners. The flags d and f on e decide whether the negative and positive
 * buttons appear, while the neutral one is always present. Showing a dialog needs a thread with a
 * Looper, normally the activity's main thread.
 */
package com.crashlytics.android;

import android.app.Activity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.crashlytics.android.internal.aQ;

final class p
    implements Runnable
{

    private Activity c;
    private X d;
    private aQ e;
    final Crashlytics b;
    final u_2 a;

    p(Crashlytics crashlytics, Activity activity, u_2 callback, X content, aQ settings)
    {
        b = crashlytics;
        c = activity;
        a = callback;
        d = content;
        e = settings;
    }

    @Override
    public final void run()
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(c);
        q neutralListener = new q(this);
        // The padding values are scaled by the screen density through access$12400.
        float f = c.getResources().getDisplayMetrics().density;
        int i = Crashlytics.access$12400(b, f, 5);
        TextView textview = new TextView(c);
        // 15 is Linkify.ALL, so web, email, phone and map text become tappable links.
        textview.setAutoLinkMask(15);
        textview.setText(d.b());
        textview.setTextAppearance(c, 0x1030044);
        textview.setPadding(i, i, i, i);
        textview.setFocusable(false);
        ScrollView scrollview = new ScrollView(c);
        scrollview.setPadding(Crashlytics.access$12400(b, f, 14), Crashlytics.access$12400(b, f, 2), Crashlytics.access$12400(b, f, 10), Crashlytics.access$12400(b, f, 12));
        scrollview.addView(textview);
        // Because the dialog is not cancelable, Back cannot dismiss it and the user must press a
        // button.
        builder.setView(scrollview).setTitle(d.a()).setCancelable(false).setNeutralButton(d.c(), neutralListener);
        if(e.d)
        {
            builder.setNegativeButton(d.e(), new r(this));
        }
        if(e.f)
        {
            builder.setPositiveButton(d.d(), new s(this));
        }
        builder.show();
    }
}
