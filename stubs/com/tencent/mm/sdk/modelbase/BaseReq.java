package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's request base (outside sign-in and share service, not served).
 */
public abstract class BaseReq {

    public String transaction;
}
