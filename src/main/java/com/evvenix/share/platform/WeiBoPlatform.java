package com.evvenix.share.platform;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.evvenix.model.ShareContentModel;
import com.evvenix.share.interfaces.ShareEnum;

/**
 * 新浪微博：正文后附链接，图片链接优先。
 */
public class WeiBoPlatform extends BasePlatform {

  public WeiBoPlatform(Context context) {
    super(context);
  }

  @Override
  protected Platform getPlatform(Context context) {
    return ShareSDK.getPlatform(SinaWeibo.NAME);
  }

  @Override
  public ShareEnum.PlatformType platToEnum() {
    return ShareEnum.PlatformType.SINA_WEIBO;
  }

  @Override
  protected ShareParams share(ShareContentModel shareContentModel) {
    ShareParams shareParams = new ShareParams();
    // A null text becomes "" so the appended link does not follow the word "null".
    String text = shareContentModel.getText() == null ? "" : shareContentModel.getText();
    String url = !TextUtils.isEmpty(shareContentModel.getUrl()) ? shareContentModel.getUrl()
        : shareContentModel.getTitleUrl();
    if (!TextUtils.isEmpty(url)) {
      // The link goes into the text, since no url parameter is set here. Text "Look" gives "Look
      // <url>"; an empty text leaves a leading space.
      text = text + " " + url;
    }
    shareParams.setText(text);
    setImageArg(shareParams, shareContentModel, true);
    return shareParams;
  }
}
