package com.evvenix.share.platform;

/**
 * 所有平台操作的基类。
 */
public abstract class ALLPlatform {

}
