/*
 * Builds an advert view for a video screen from an image file path. Tapping the image opens the ad
 * detail through the app's advert helper, and the close button runs the caller's listener. Returns
 * null when an input is missing or the image cannot be decoded.
 */
package com.evvenix.advert.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.evvenix.advert.R;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.base.AppEngine;

public class VideoAdvertController {

    private View rootvView;
    private Activity mActivity;
    public VideoAdvertController(Activity activity) {

        mActivity = activity;
    }

    public View getAdvertView(final AdvertDetailBean advertDetail, String url, OnClickListener onClickListener) {
        if (advertDetail == null || mActivity == null || TextUtils.isEmpty(url)) {
            return null;
        }

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootvView = inflater.inflate(R.layout.video_advert_layout, null);
        ImageView imageView = (ImageView) rootvView.findViewById(R.id.advert_img);

        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (AppEngine.getInstance().getAdvertHelper() != null) {
                    AppEngine.getInstance().getAdvertHelper().goToAdvertDetail(mActivity, advertDetail);
                }
            }
        });

        // This empty listener consumes taps on the rest of the layout, so they do not reach the
        // views underneath.
        rootvView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rootvView.findViewById(R.id.close_btn).setOnClickListener(onClickListener);
        Bitmap bitmap = null;
        try {
            // decodeFile returns null for a file it cannot read. An OutOfMemoryError from a large
            // image is caught, which also leaves bitmap null.
            bitmap = BitmapFactory.decodeFile(url);
            imageView.setImageBitmap(bitmap);
        } catch (OutOfMemoryError e) {

        }

        // Callers get null rather than a view with a blank image.
        if (bitmap == null) {
            return null;
        }

        return rootvView;
    }
}
