package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK's web page share object (outside share service, not served).
 */
public class WXWebpageObject {

    public String webpageUrl;
}
