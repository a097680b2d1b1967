package com.evvenix.support.lib.pullToRefresh;

/**
 * Taps on the retry views of a list: the whole list failed (onRequestRetry) or only the next
 * page (onRequestLoadMoreRetry).
 */
public interface IPullToRefreshRetryListener {

    /**
     * The whole list is retried here, not just the next page.
     */
    void onRequestRetry();

    void onRequestLoadMoreRetry();
}
