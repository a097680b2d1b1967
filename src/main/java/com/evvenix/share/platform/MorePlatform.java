/*
 * Opens the system share chooser with the text and link as plain text, serving as the MORE
 * platform of the function-platform flow.
 */
package com.evvenix.share.platform;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvenix.model.ShareContentModel;
import com.evvenix.share.interfaces.ShareEnum;

/**
 * 更多分享
 */
public class MorePlatform extends BaseFunctionPlatform {
  private Intent intentItem;

  public MorePlatform(Context context) {
    super(context);
  }

  @Override
  public ShareEnum.PlatformType platToEnum() {
    return ShareEnum.PlatformType.MORE;
  }

  @Override
  protected boolean share(ShareContentModel shareContentModel) {
    intentItem = new Intent(Intent.ACTION_SEND);
    intentItem.setType("text/plain");
    String shareUrl = "";
    if (!TextUtils.isEmpty(shareContentModel.getUrl())) {
      shareUrl = shareContentModel.getUrl();
    } else if (!TextUtils.isEmpty(shareContentModel.getTitleUrl())) {
      shareUrl = shareContentModel.getTitleUrl();
    } else if (!TextUtils.isEmpty(shareContentModel.getSiteUrl())) {
      shareUrl = shareContentModel.getSiteUrl();
    }
    // Text and link are joined with no separator; a null text becomes the literal prefix null.
    intentItem.putExtra(Intent.EXTRA_TEXT, shareContentModel.getText() + shareUrl);
    // NEW_TASK lets startActivity work when the context is not an Activity.
    intentItem.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    getContext().startActivity(Intent.createChooser(intentItem, "分享"));
    // True once the chooser is launched, so COMPLETE fires before the user picks any target.
    return true;
  }

}
