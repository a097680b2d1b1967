package com.evvenix.share.platform;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.model.ShareContentModel;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.utils.CommonUtils;

import java.io.File;

/**
 * 保存分享图片到相册
 */
public class SavePicPlatform extends BaseFunctionPlatform {

  public SavePicPlatform(Context context) {
    super(context);
  }

  @Override
  public ShareEnum.PlatformType platToEnum() {
    return ShareEnum.PlatformType.SAVE_PIC;
  }

  /**
   * The share picture (its path, or the bitmap written to the cache) is copied into the albums;
   * with no picture, or when the copy fails, the result is ERROR.
   */
  @Override
  protected boolean share(ShareContentModel shareContentModel) {
    String imagePath = CommonUtils.getLocalImagePath(shareContentModel);
    // An empty path, or one naming no file yet, fails before any copy is tried.
    if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
      return false;
    }
    try {
      FileUtils.copyFileToAlbums(getContext(), new File(imagePath), false);
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
