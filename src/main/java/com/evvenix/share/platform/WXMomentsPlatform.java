package com.evvenix.share.platform;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evvenix.model.ShareContentModel;
import com.evvenix.share.interfaces.ShareEnum;

/**
 * 微信朋友圈：有链接时分享网页，否则分享图片。
 */
public class WXMomentsPlatform extends BasePlatform {

  public WXMomentsPlatform(Context context) {
    super(context);
  }

  @Override
  protected Platform getPlatform(Context context) {
    return ShareSDK.getPlatform(WechatMoments.NAME);
  }

  @Override
  public ShareEnum.PlatformType platToEnum() {
    return ShareEnum.PlatformType.WX_MOMENTS;
  }

  @Override
  protected ShareParams share(ShareContentModel shareContentModel) {
    ShareParams shareParams = new ShareParams();
    shareParams.setTitle(shareContentModel.getTitle());
    shareParams.setText(shareContentModel.getText());
    // Same order as WXFriendPlatform: url first, then titleUrl. With no link, the share type turns
    // to picture.
    String url = !TextUtils.isEmpty(shareContentModel.getUrl()) ? shareContentModel.getUrl()
        : shareContentModel.getTitleUrl();
    if (!TextUtils.isEmpty(url)) {
      shareParams.setShareType(ShareSDK.SHARE_WEBPAGE);
      shareParams.setUrl(url);
    } else {
      shareParams.setShareType(ShareSDK.SHARE_IMAGE);
    }
    // The picture arguments are set whether or not a link was found. The last flag is false, as
    // for WeChat friends.
    setImageArg(shareParams, shareContentModel, false);
    return shareParams;
  }
}
