/*
 * Notified of each share action type together with its platform.
 */
package com.evvenix.share.interfaces;

/**
 * 平台返回接口
 */
public interface PlatformCallBack {
  public void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType platformType);
}
