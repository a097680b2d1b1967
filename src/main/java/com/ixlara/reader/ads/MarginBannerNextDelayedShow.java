/*
 * Delayed task that calls bannerShow(1) on the handler's view, so the margin carousel keeps
 * rotating after each step.
 */
package com.ixlara.reader.ads;

final class MarginBannerNextDelayedShow implements Runnable {
    final MarginBannerHandler handler;

    MarginBannerNextDelayedShow(MarginBannerHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.view.bannerShow(1);
    }
}
