/*
 * Retry contract exposing the current timeout and retry count; retry takes each error and may
 * throw VolleyError.
 */
package com.evvenix.support.component.volley;

public interface RetryPolicy {


    /**
     * 当前超时时间
     */
    public int getCurrentTimeout();


    /**
     * 返回当前重试次数
     */
    public int getCurrentRetryCount();

    /**
     * 是否需要重试
     */
    public void retry(VolleyError error) throws VolleyError;
}
