package com.evvenix.advert.activity;

/**
 * Advert loaded listener,Check when a ad is ready to show
 */
public interface AdvertLoadListener {
    /**
     * Called when an ad is ready to show.
     */
    public void onAdSuccess();
    /**
     * Called when the ad cannot be shown.
     */
    public void onAdError();
}
