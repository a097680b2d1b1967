/*
 * Builds QZone share parameters, gets its Platform from ShareSDK by QZone.NAME, and treats a
 * completion carrying an errCode as an error.
 */
package com.evvenix.share.platform;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.evvenix.model.ShareContentModel;
import com.evvenix.share.interfaces.ShareEnum;

import java.util.HashMap;

public class QZonePlatform extends BasePlatform {

  public QZonePlatform(Context context) {
    super(context);
  }

  @Override
  protected Platform getPlatform(Context context) {
    return ShareSDK.getPlatform(QZone.NAME);
  }

  @Override
  public ShareEnum.PlatformType platToEnum() {
    return ShareEnum.PlatformType.Q_ZONE;
  }

  @Override
  protected ShareParams share(ShareContentModel shareContentModel) {
    ShareParams shareParams = new ShareParams();
    // Title and title link are set only when there is no image path, so an image share leaves them
    // out; site name and site URL are always copied.
    if (TextUtils.isEmpty(shareContentModel.getImagePath())) {
      shareParams.setTitle(shareContentModel.getTitle());
      if (!TextUtils.isEmpty(shareContentModel.getUrl())) {
        shareParams.setTitleUrl(shareContentModel.getUrl());
      } else {
        shareParams.setTitleUrl(shareContentModel.getTitleUrl());
      }
    }
    shareParams.setText(shareContentModel.getText());
    setImageArg(shareParams, shareContentModel, false);
    shareParams.setSite(shareContentModel.getSite());
    shareParams.setSiteUrl(shareContentModel.getSiteUrl());
    return shareParams;
  }

  @Override
  protected void _onComplete(Platform platform, int action,
      HashMap<String, Object> hashMap) {
    // 返回结果中带有错误码时按错误处理
    if (hashMap != null && hashMap.get("errCode") != null) {
      // ERROR_COMMON matches no case in _onError, so the listener gets the generic ERROR; without
      // errCode the base handling runs.
      _onError(null, BasePlatform.ERROR_COMMON, null);
      return;
    }
    super._onComplete(platform, action, hashMap);
  }
}
