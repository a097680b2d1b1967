/*
 * Delayed task that calls bannerShow(1) on the handler's view, starting the first rotation step
 * after the initial display.
 */
package com.ixlara.reader.ads;

final class FullBannerFirstDelayedShow implements Runnable {
    final FullBannerHandler handler;

    FullBannerFirstDelayedShow(FullBannerHandler handler) {
        this.handler = handler;
    }

    @Override public final void run() {
        handler.view.bannerShow(1);
    }
}
