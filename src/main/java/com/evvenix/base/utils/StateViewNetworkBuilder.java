/*
 * Wraps a no-network view, sets its tip text and picture through chained calls, and returns the
 * view that was passed in or inflated from create.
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

public class StateViewNetworkBuilder {
    private View mView;

    private ImageView mEmptyImage;
    private TextView mEmptyText;

    public StateViewNetworkBuilder(View view) {
        this.mView = view;
        // The text comes from the view with id tips and the picture from network_image; a missing
        // one stays null and its setter is skipped.
        mEmptyText = (TextView) mView.findViewById(R.id.tips);
        mEmptyImage = (ImageView) mView.findViewById(R.id.network_image);
    }

    public static StateViewNetworkBuilder build(View view) {
        return new StateViewNetworkBuilder(view);
    }

    public static StateViewNetworkBuilder build(Context context, @LayoutRes int layoutRes) {
        // With a null root the inflated root's layout_ attributes are dropped until it is added to
        // a parent.
        return new StateViewNetworkBuilder(LayoutInflater.from(context).inflate(layoutRes, null));
    }

    public StateViewNetworkBuilder netWorkText(String text) {
        if (mEmptyText != null) {
            mEmptyText.setText(text);
        }
        return this;
    }

    public StateViewNetworkBuilder netWorkImage(@DrawableRes int resId) {
        // Passing -1 leaves the layout's own picture in place.
        if (mEmptyImage != null && resId != -1) {
            mEmptyImage.setImageResource(resId);
        }
        return this;
    }

    public View create() {
        return mView;
    }
}
