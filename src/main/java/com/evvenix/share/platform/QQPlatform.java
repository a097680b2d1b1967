/*
 * Builds QQ share parameters from the content model and gets its Platform from ShareSDK by
 * QQ.NAME, leaving validation, submission and result handling to BasePlatform.
 */
package com.evvenix.share.platform;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.evvenix.model.ShareContentModel;
import com.evvenix.share.interfaces.ShareEnum;

public class QQPlatform extends BasePlatform {

  public QQPlatform(Context context) {
    super(context);
  }

  @Override
  protected Platform getPlatform(Context context) {
    return ShareSDK.getPlatform(QQ.NAME);
  }

  @Override
  public ShareEnum.PlatformType platToEnum() {
    return ShareEnum.PlatformType.QQ;
  }

  @Override
  protected ShareParams share(ShareContentModel shareContentModel) {
    ShareParams shareParams = new ShareParams();
    shareParams.setTitle(shareContentModel.getTitle());
    if (!TextUtils.isEmpty(shareContentModel.getUrl())) {// 高优先级链接
      shareParams.setTitleUrl(shareContentModel.getUrl());
    } else {
      shareParams.setTitleUrl(shareContentModel.getTitleUrl());
    }
    shareParams.setText(shareContentModel.getText());
    // false prefers a bitmap or local path over the image URL, which is used only when neither
    // bitmap nor path is set.
    setImageArg(shareParams, shareContentModel, false);
    return shareParams;
  }

}
