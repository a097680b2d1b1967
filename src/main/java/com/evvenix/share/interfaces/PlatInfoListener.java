/*
 * Receives platform types plus a Boolean list and a String list.
 */
package com.evvenix.share.interfaces;

import java.util.ArrayList;

/**
 * 获取有分享功能的平台回调接口
 *
 */
public interface PlatInfoListener {
  public void onPlatInfo(ShareEnum.PlatformType[] platformTypes, ArrayList<Boolean> platsInfo,
      ArrayList<String> platActionModels);
}
