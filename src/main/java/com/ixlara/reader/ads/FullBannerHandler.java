/*
 * Main-thread handler that drives the full-width banner carousel. Message 0 builds the views,
 * shows the first image and schedules the first step. Message 1 advances the index, shows the new
 * image, animates both banner views and schedules the following step.
 */
package com.ixlara.reader.ads;

import android.os.Handler;
import android.os.Message;

final class FullBannerHandler extends Handler {
    final FullBannerView view;

    FullBannerHandler(FullBannerView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                view.initView();
                view.setBannerImg();
                // After 3500 ms, FullBannerFirstDelayedShow calls bannerShow(1), which leads back
                // here as message 1.
                view.mHandler.postDelayed(new FullBannerFirstDelayedShow(this), 3500);
                break;
            case 1:
                view.countIndex();
                view.setBannerImg();
                // The animations are crossed: next_bannerView plays current_animation, and
                // current_bannerView plays next_animation.
                view.next_bannerView.startAnimation(view.current_animation);
                view.current_bannerView.startAnimation(view.next_animation);
                // Each step reposts itself, so the carousel keeps advancing every 3500 ms.
                view.mHandler.postDelayed(new FullBannerNextDelayedShow(this), 3500);
            default:
                break;
        }

    }

}
