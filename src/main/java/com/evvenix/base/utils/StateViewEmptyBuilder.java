/*
 * Wraps an empty-state view, sets its message text and picture through chained calls, and hands
 * the same view back from create.
 */
package com.evvenix.base.utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.baseUI.R;

public final class StateViewEmptyBuilder {
    private View mView;

    private ImageView mEmptyImage;
    private TextView mEmptyText;

    public StateViewEmptyBuilder(View view) {
        this.mView = view;
        // Either lookup yields null when the layout lacks that id; the matching setter then does
        // nothing instead of failing.
        mEmptyText = (TextView) mView.findViewById(R.id.empty_text);
        mEmptyImage = (ImageView) mView.findViewById(R.id.empty_image);
    }

    public static StateViewEmptyBuilder build(View view) {
        return new StateViewEmptyBuilder(view);
    }

    public static StateViewEmptyBuilder build(Context context, @LayoutRes int layoutRes) {
        // Inflated with no parent, so the root's layout_ attributes are not applied; the caller
        // sets layout params when adding it.
        return new StateViewEmptyBuilder(LayoutInflater.from(context).inflate(layoutRes, null));
    }

    public StateViewEmptyBuilder emptyText(String text) {
        if (mEmptyText != null) {
            mEmptyText.setText(text);
        }
        return this;
    }

    public StateViewEmptyBuilder emptyImage(@DrawableRes int resId) {
        // -1 means keep the picture the layout already has.
        if (mEmptyImage != null && resId != -1) {
            mEmptyImage.setImageResource(resId);
        }
        return this;
    }

    public View create() {
        return mView;
    }
}
