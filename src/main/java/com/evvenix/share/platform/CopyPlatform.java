/*
 * Hands the share link to CommonUtils.copyString as the COPY_LINK function platform, so the copy
 * result decides between COMPLETE and ERROR.
 */
package com.evvenix.share.platform;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.model.ShareContentModel;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.utils.CommonUtils;

/**
 * 拷贝链接到粘贴版
 */
public class CopyPlatform extends BaseFunctionPlatform {

  public CopyPlatform(Context context) {
    super(context);
  }

  @Override
  public ShareEnum.PlatformType platToEnum() {
    return ShareEnum.PlatformType.COPY_LINK;
  }

  @Override
  protected boolean share(ShareContentModel shareContentModel) {
    // Takes the first non-empty of url, titleUrl, siteUrl; with all empty an empty string is still
    // passed on.
    String shareUrl = "";
    if (!TextUtils.isEmpty(shareContentModel.getUrl())) {
      shareUrl = shareContentModel.getUrl();
    } else if (!TextUtils.isEmpty(shareContentModel.getTitleUrl())) {
      shareUrl = shareContentModel.getTitleUrl();
    } else if (!TextUtils.isEmpty(shareContentModel.getSiteUrl())) {
      shareUrl = shareContentModel.getSiteUrl();
    }
    return CommonUtils.copyString(getContext(), shareUrl);
  }
}
