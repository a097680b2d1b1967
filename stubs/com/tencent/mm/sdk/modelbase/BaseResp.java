package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's response base (outside sign-in and share service, not served).
 */
public abstract class BaseResp {

    public int errCode;
    public String transaction;
}
