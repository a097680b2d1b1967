/*
 * Base for platforms that act locally instead of through the share SDK, running a share
 * synchronously and reporting each stage as a ShareEnum action. The constructor takes the
 * share-content and callback listeners from the context when it implements those interfaces, and
 * the setters can replace them later. share() sends START, asks getContentModel for content keyed
 * by platToEnum(), then hands it to the subclass's boolean share, turning true into COMPLETE and
 * false into a generic ERROR. Error codes reuse the BasePlatform constants.
 */
package com.evvenix.share.platform;

import android.content.Context;
import android.util.Log;

import com.evvenix.model.ShareContentModel;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;

/**
 * 功能性平台基类。
 */
public abstract class BaseFunctionPlatform extends ALLPlatform {
  protected Context ctx;
  protected ShareContentListener shareContentListener;
  protected PlatformCallBack platformCallBack;

  public BaseFunctionPlatform(Context context) {
    this.ctx = context;
    init();
  }

  private void init() {
    if (ctx instanceof ShareContentListener) {
      this.shareContentListener = (ShareContentListener) ctx;
    }
    if (ctx instanceof PlatformCallBack) {
      this.platformCallBack = (PlatformCallBack) ctx;
    }
  }

  /**
   * Returns whether the local action succeeded; this result alone decides COMPLETE versus ERROR,
   * and the model passed in is never null.
   */
  protected abstract boolean share(ShareContentModel shareContentModel);

  protected ShareContentModel getContentModel() {
    if (shareContentListener == null) {
      return null;
    }
    return shareContentListener.getShareContent(platToEnum());
  }

  public void setShareContentListener(ShareContentListener shareContentListener) {
    this.shareContentListener = shareContentListener;
  }

  public void setPlatformCallBack(PlatformCallBack platformCallBack) {
    this.platformCallBack = platformCallBack;
  }

  public void share() {
    start();
    ShareContentModel shareContentModel = getContentModel();
    if (shareContentModel == null) {
      _onError(BasePlatform.EMPTY_DATA, null);
      return;
    }
    if (share(shareContentModel))
      _onComplete();
    else
      _onError(BasePlatform.ERROR, null);
  }

  protected void start() {
    if (platformCallBack == null) {
      return;
    }
    platformCallBack.onPlatformAction(ShareEnum.ActionType.START, platToEnum());
  }
  public Context getContext(){
    return this.ctx;
  }
  public abstract ShareEnum.PlatformType platToEnum();

  protected void _onComplete() {
    if (platformCallBack == null) {
      return;
    }
    platformCallBack.onPlatformAction(ShareEnum.ActionType.COMPLETE, platToEnum());
  }

  /**
   * 特殊情况请重写此方法。
   */
  protected void _onError(int action, Throwable t) {
    // With no callback set, the error is dropped before it is even logged.
    if (platformCallBack == null) {
      return;
    }
    Log.e("TAG" , "BaseFunctionPlatform:_onError()" , t);
    switch (action) {

      case BasePlatform.EMPTY_DATA:
        platformCallBack.onPlatformAction(ShareEnum.ActionType.ERROR_EMPTY_SHARE_DATA, platToEnum());
        break;

      case BasePlatform.EMPYT_PLATFORM:
        platformCallBack.onPlatformAction(ShareEnum.ActionType.ERROR_EMPYT_PLATFORM, platToEnum());
        break;

      default:
        platformCallBack.onPlatformAction(ShareEnum.ActionType.ERROR, platToEnum());
        break;
    }
  }
}
