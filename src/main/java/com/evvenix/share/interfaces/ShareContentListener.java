/*
 * Supplies share content per platform; null makes callers report empty data.
 */
package com.evvenix.share.interfaces;

import com.evvenix.model.ShareContentModel;

/**
 * 分享内容监听接口
 */
public interface ShareContentListener {
  public ShareContentModel getShareContent(ShareEnum.PlatformType platformType);
}
