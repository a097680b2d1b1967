/*
 * Reports login progress per platform; the model is non-null only on completion.
 */
package com.evvenix.share.interfaces;

import com.evvenix.model.ThirdLoginModel;

/**
 * 分享登录监听接口
 */
public interface ThirdLoginListener {
  public void onThirdLogin(ShareEnum.PlatformType platformType, ShareEnum.ActionType actionType,
      ThirdLoginModel thirdLoginModel);
}
