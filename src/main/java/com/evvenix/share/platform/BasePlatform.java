/*
 * Base for ShareSDK-backed platforms, driving both sharing and third-party login and translating
 * SDK results into ShareEnum callbacks. The constructor fetches the subclass's Platform, registers
 * itself as its action listener and picks up whichever listeners the context implements. share()
 * and login() first record which action is running in actionType and send START, then reach the
 * Platform after allActionValid(); sharing builds the subclass's ShareParams on an AsyncTask and
 * submits them in onPostExecute. The SDK's onComplete, onError and onCancel are packed into
 * PlatformCallBackModel messages and relayed through BasePlatformHandler to _onComplete, _onError
 * and _onCancel, which route by the most recently set actionType.
 */
package com.evvenix.share.platform;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evvenix.model.PlatformCallBackModel;
import com.evvenix.model.ShareContentModel;
import com.evvenix.model.ThirdLoginModel;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.share.interfaces.ThirdLoginListener;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 所有分享平台基类。
 */
public abstract class BasePlatform extends ALLPlatform implements PlatformActionListener {
  /** 分享成功 */
  public static final int COMPLETE = 1;
  /** 分享过程出现错误 */
  public static final int ERROR = 2;
  /** 分享取消 */
  public static final int CANCEL = 3;
  /** 分享的数据为null */
  public static final int EMPTY_DATA = -1000;
  /** 平台为null */
  public static final int EMPYT_PLATFORM = -1001;
  /**
   * The negative codes name error causes passed to _onError and mapped there to ShareEnum actions;
   * ERROR_COMMON matches no case there and so reaches listeners as the generic ERROR.
   */
  public static final int ERROR_COMMON = -1002;
  public static final int ERROR_NO_CLIENT = -1003;
  public static final int ERROR_NO_WX_CLIENT = -1004;
  public static final int ERROR_NO_QZONE_CLIENT = -1005;
  public static final int ERROR_NO_SINA_CLIENT = -1006;
  /**
   * Null when the subclass's getPlatform returns null; allActionValid turns that into
   * EMPYT_PLATFORM before share or login touch it.
   */
  private Platform plat;
  /**
   * Created in the field initializer, so the Handler binds to the Looper of the thread
   * constructing this object, and that thread needs a Looper.
   */
  private BasePlatformHandler handler = new BasePlatformHandler(this);
  private ShareContentListener shareContentListener;
  private ThirdLoginListener thirdLoginListener;
  protected PlatformCallBack platformCallBack;
  private Context ctx;
  /**
   * Shared state read by start, _onComplete, _onError and _onCancel; each share() or login()
   * overwrites it, so an SDK result arriving after a later call of the other kind is routed by the
   * newer value.
   */
  private ActionType actionType = ActionType.SHARE;

  private enum ActionType {
    SHARE, THIRD_LOGIN
  }

  /**
   * A context implementing none of the listener interfaces leaves them null, and every
   * notification path then returns silently until a setter supplies one.
   */
  public BasePlatform(Context context) {
    this.ctx = context;
    plat = getPlatform(ctx);
    if (plat != null) {
      plat.setPlatformActionListener(this);
    }
    if (ctx instanceof ShareContentListener) {
      this.shareContentListener = (ShareContentListener) ctx;
    }
    if (ctx instanceof PlatformCallBack) {
      this.platformCallBack = (PlatformCallBack) ctx;
    }
    if (ctx instanceof ThirdLoginListener) {
      this.thirdLoginListener = (ThirdLoginListener) ctx;
    }
  }

  public void setShareContentListener(ShareContentListener shareContentListener) {
    this.shareContentListener = shareContentListener;
  }

  public void setThirdLoginListener(ThirdLoginListener thirdLoginListener) {
    this.thirdLoginListener = thirdLoginListener;
  }

  public void setPlatformCallBack(PlatformCallBack platformCallBack) {
    this.platformCallBack = platformCallBack;
  }

  /**
   * START is sent before validation, so a listener sees START followed by an error when the
   * platform or its client is missing; showUser(null) asks the SDK for the user profile, which
   * arrives through onComplete.
   */
  public void login() {
    actionType = ActionType.THIRD_LOGIN;
    start();
    if (!allActionValid()) {
      return;
    }
    plat.showUser(null);
  }

  public void share() {
    actionType = ActionType.SHARE;
    start();
    // Content is fetched on the calling thread; a null model ends the share with
    // ERROR_EMPTY_SHARE_DATA right after START.
    ShareContentModel shareContentModel = getShareContent();
    if (shareContentModel == null) {
      _onError(null, EMPTY_DATA, null);
      return;
    }
    // A new task per call, since an AsyncTask instance can execute only once.
    ShareTask task = new ShareTask();
    task.execute(shareContentModel);
  }

  protected void start() {
    switch (actionType) {

      case SHARE:
        if (platformCallBack == null) {
          return;
        }
        platformCallBack.onPlatformAction(ShareEnum.ActionType.START, platToEnum());
        break;

      case THIRD_LOGIN:
        if (thirdLoginListener == null) {
          return;
        }
        thirdLoginListener.onThirdLogin(platToEnum(), ShareEnum.ActionType.START, null);
        break;

      default:
        break;
    }

  }

  /**
   * Builds ShareParams in the background in doInBackground, then submits them from onPostExecute
   * on the main thread.
   */
  private class ShareTask extends AsyncTask<ShareContentModel, Void, ShareParams> {


    @Override
    protected ShareParams doInBackground(ShareContentModel... params) {
      // Only the first model is read; share() always passes exactly one.
      return share(params[0]);


    }

    @Override
    protected void onPostExecute(ShareParams result) {

      // Resolves to the outer share(ShareParams), so on the share path the platform is validated
      // only now, after the params have been built.
      share(result);


    }


  }

  /**
   * Results come back asynchronously through the PlatformActionListener methods registered in the
   * constructor.
   */
  protected void share(ShareParams shareParams) {
    if (!allActionValid()) {
      return;
    }
    plat.share(shareParams);
  }

  protected abstract Platform getPlatform(Context context);

  protected abstract ShareParams share(ShareContentModel shareContentModel);

  /** 所有相关操作的合法性 */
  protected boolean allActionValid() {
    if (plat == null) {
      _onError(null, EMPYT_PLATFORM, null);
      return false;
    }
    // The client checks apply only to the WeChat, QZone and Sina names; a platform matching none
    // of them passes even when its client is not valid. Example: QZone with no valid client yields
    // ERROR_NO_QZONE_CLIENT.
    if (!plat.isClientValid() && isWxClient()) {
      _onError(null, ERROR_NO_WX_CLIENT, null);
      return false;
    }
    if (!plat.isClientValid() && isQZoneClient()) {
      _onError(null, ERROR_NO_QZONE_CLIENT, null);
      return false;
    }
    if (!plat.isClientValid() && isSinaClient()) {
      _onError(null, ERROR_NO_SINA_CLIENT, null);
      return false;
    }
    return true;
  }

  /**
   * Needs a non-null plat, which allActionValid checks first; all three WeChat variants count.
   */
  public boolean isWxClient() {
    if (plat.getName().equals(Wechat.NAME) || plat.getName().equals(WechatMoments.NAME)
        || plat.getName().equals(WechatFavorite.NAME))
      return true;
    return false;

  }

  public boolean isQZoneClient() {
    if (plat.getName().equals(QZone.NAME))
      return true;
    return false;
  }

  public boolean isSinaClient() {
    if (plat.getName().equals(SinaWeibo.NAME))
      return true;
    return false;
  }

  public abstract ShareEnum.PlatformType platToEnum();

  protected ShareContentModel getShareContent() {
    if (shareContentListener == null) {
      return null;
    }
    return shareContentListener.getShareContent(platToEnum());
  }

  /**
   * True only when WRITE_EXTERNAL_STORAGE is granted to this app's own package.
   */
  protected boolean hasPermission() {
    PackageManager pm = ctx.getPackageManager();
    return PackageManager.PERMISSION_GRANTED == pm
        .checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", ctx.getPackageName());
  }

  public Context getContext(){
    return this.ctx;
  }
  /** 指定平台是否有效未过期 */
  public boolean platIsValid() {
    // Fetches the Platform afresh instead of using plat, and reports false when the SDK returns
    // none.
    Platform pf = getPlatform(getContext());
    if (pf == null) {
      return false;
    }
    return pf.isAuthValid();
  }

  /** 指定平台的昵称 */
  public String getBindNickname() {
    // Null when authorisation is not valid or plat has no PlatformDb; otherwise whatever the db
    // holds under the nickname key.
    if (!platIsValid()) {
      return null;
    }
    PlatformDb db = plat.getDb();
    if (db == null) {
      return null;
    }
    return db.get("nickname");
  }

  /**
   * 清除相关信息
   */
  public void clearInfo() {
    // removeAccount(true) runs only for a platform with valid authorisation; otherwise nothing
    // happens.
    if (plat != null && plat.isAuthValid())
      plat.removeAccount(true);
  }

  /**
   * 设置图片分享参数
   * 
   * @param isFile 是否优先使用图片链接
   * */
  protected void setImageArg(ShareParams shareParams, ShareContentModel shareContentModel,
      boolean isFile) {
    if (isFile) {// 高优先级链接
      if (!TextUtils.isEmpty(shareContentModel.getImageUrl())) {
        shareParams.setImageUrl(shareContentModel.getImageUrl());
      } else {
        shareParams.setImagePath(CommonUtils.getLocalImagePath(shareContentModel));
      }
    } else {// 图片高优先级,字节流>路径>链接
      // Example with isFile false: a model with a bitmap and an image URL gets the local path from
      // CommonUtils, while one with neither bitmap nor path falls back to the URL, even an empty
      // one.
      if (shareContentModel.getShareBitmap() == null
          && TextUtils.isEmpty(shareContentModel.getImagePath())) {
        shareParams.setImageUrl(shareContentModel.getImageUrl());
      } else {
        shareParams.setImagePath(CommonUtils.getLocalImagePath(shareContentModel));
      }
    }
  }

  @Override
  public void onCancel(Platform platform, int action) {
    // Each SDK callback packs its arguments into a new PlatformCallBackModel that travels as the
    // message payload.
    PlatformCallBackModel model = new PlatformCallBackModel();
    model.setPlatform(platform);
    model.setAction(action);
    // SDK callbacks are relayed through the handler so listeners run on the handler's thread.
    // action is stored, but the message kind decides routing.
    Message msg = handler.obtainMessage(CANCEL);
    msg.obj = model;
    msg.sendToTarget();
  }

  @Override
  public void onComplete(final Platform platform, final int action,
      final HashMap<String, Object> hashMap) {
    PlatformCallBackModel model = new PlatformCallBackModel();
    model.setPlatform(platform);
    model.setAction(action);
    model.setHashMap(hashMap);
    // The handler passes the hashMap on to _onComplete, where login builds its user model from it.
    Message msg = handler.obtainMessage(COMPLETE);
    msg.obj = model;
    msg.sendToTarget();
  }

  @Override
  public void onError(final Platform platform, int action, Throwable throwable) {
    PlatformCallBackModel model = new PlatformCallBackModel();
    model.setPlatform(platform);
    model.setAction(action);
    model.setThrowable(throwable);
    Message msg = handler.obtainMessage(ERROR);
    msg.obj = model;
    msg.sendToTarget();
  }

  protected void _onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
    // For sharing the map is ignored; for login it is required, and a null map or missing
    // PlatformDb reports EMPTY_DATA instead of COMPLETE.
    switch (actionType) {

      case SHARE:
        if (platformCallBack == null) {
          return;
        }
        platformCallBack.onPlatformAction(ShareEnum.ActionType.COMPLETE, platToEnum());
        break;

      case THIRD_LOGIN:
        if (thirdLoginListener == null) {
          return;
        }
        PlatformDb db = platform.getDb();
        if (db == null || hashMap == null || platform == null) {
          _onError(null, EMPTY_DATA, null);
          return;
        }
        // Keys differ between platforms, so the first non-null of screen_name, nick, nickname wins
        // and none leaves an empty string. Example: a map holding only nick gives that value.
        String nickname = "";
        if (hashMap.get("screen_name") != null) {
          nickname = hashMap.get("screen_name").toString();
        } else if (hashMap.get("nick") != null) {
          nickname = hashMap.get("nick").toString();
        } else if (hashMap.get("nickname") != null) {
          nickname = hashMap.get("nickname").toString();
        }
        // Same first-match rule for the avatar, from avatar_large down to headimgurl; below,
        // gender is tried before sex.
        String avatar = "";
        if (hashMap.get("avatar_large") != null) {
          avatar = hashMap.get("avatar_large").toString();
        } else if (hashMap.get("figureurl_qq_2") != null) {
          avatar = hashMap.get("figureurl_qq_2").toString();
        } else if (hashMap.get("figureurl_2") != null) {
          avatar = hashMap.get("figureurl_2").toString();
        } else if (hashMap.get("avatar_hd") != null) {
          avatar = hashMap.get("avatar_hd").toString();
        } else if (hashMap.get("headimgurl") != null) {
          avatar = hashMap.get("headimgurl").toString();
        }
        String sexual = "";
        if (hashMap.get("gender") != null) {
          sexual = hashMap.get("gender").toString();
        } else if (hashMap.get("sex") != null) {
          sexual = hashMap.get("sex").toString();
        }

        // openid and token come from the PlatformDb, the name from the Platform, and nickname,
        // avatar and sexual from the map.
        ThirdLoginModel thirdLoginModel = new ThirdLoginModel();
        thirdLoginModel.setNickname(nickname);
        thirdLoginModel.setOpenid(db.getUserId());
        thirdLoginModel.setThird_name(platform.getName());
        thirdLoginModel.setThird_token(db.getToken());
        thirdLoginModel.setAvatar(avatar);
        thirdLoginModel.setSexual(sexual);

        thirdLoginListener.onThirdLogin(platToEnum(), ShareEnum.ActionType.COMPLETE, thirdLoginModel);
        break;

      default:
        break;
    }

  }

  /**
   * The action argument is matched against the negative codes; any other value reaches the generic
   * ERROR. Logging happens before the listener check, so it runs even with no listener.
   */
  protected void _onError(Platform platform, int action, Throwable t) {
    Log.e("TAG" , "BasePlatform:_onError()" , t);
    if (actionType == ActionType.THIRD_LOGIN) {
      if (thirdLoginListener == null) {
        return;
      }
      switch (action) {

        case EMPTY_DATA:
          thirdLoginListener.onThirdLogin(platToEnum(), ShareEnum.ActionType.ERROR_EMPTY_SHARE_DATA, null);
          break;

        case EMPYT_PLATFORM:
          thirdLoginListener.onThirdLogin(platToEnum(), ShareEnum.ActionType.ERROR_EMPYT_PLATFORM, null);
          break;

        case ERROR_NO_CLIENT:
          thirdLoginListener.onThirdLogin(platToEnum(), ShareEnum.ActionType.ERROR_NO_CLIENT, null);
          break;

        case ERROR_NO_WX_CLIENT:
          thirdLoginListener.onThirdLogin(platToEnum(), ShareEnum.ActionType.ERROR_NO_WX_CLIENT, null);
          break;

        case ERROR_NO_QZONE_CLIENT:
          thirdLoginListener.onThirdLogin(platToEnum(), ShareEnum.ActionType.ERROR_NO_QZONE_CLIENT, null);
          break;

        // For a missing Sina client the user sees a toast and the listener receives no call.
        case ERROR_NO_SINA_CLIENT:
          ToastUtil.showToast(ctx, "没有安装微博客户端");
          break;

        default:
          thirdLoginListener.onThirdLogin(platToEnum(), ShareEnum.ActionType.ERROR, null);
          break;
      }
    } else if (actionType == ActionType.SHARE) {
      if (platformCallBack == null) {
        return;
      }
      switch (action) {

        case EMPTY_DATA:
          platformCallBack.onPlatformAction(ShareEnum.ActionType.ERROR_EMPTY_SHARE_DATA, platToEnum());
          break;

        case EMPYT_PLATFORM:
          platformCallBack.onPlatformAction(ShareEnum.ActionType.ERROR_EMPYT_PLATFORM, platToEnum());
          break;

        case ERROR_NO_CLIENT:
          platformCallBack.onPlatformAction(ShareEnum.ActionType.ERROR_NO_CLIENT, platToEnum());
          break;

        case ERROR_NO_WX_CLIENT:
          platformCallBack.onPlatformAction(ShareEnum.ActionType.ERROR_NO_WX_CLIENT, platToEnum());
          break;

        case ERROR_NO_QZONE_CLIENT:
          platformCallBack.onPlatformAction(ShareEnum.ActionType.ERROR_NO_QZONE_CLIENT, platToEnum());
          break;

        // Same toast-only handling as in the login branch.
        case ERROR_NO_SINA_CLIENT:
          ToastUtil.showToast(ctx, "没有安装微博客户端");
          break;

        default:
          platformCallBack.onPlatformAction(ShareEnum.ActionType.ERROR, platToEnum());
          break;
      }
    }
  }

  /**
   * Routes by actionType like _onComplete; a cancelled login passes no model.
   */
  protected void _onCancel(Platform platform, int action) {
    switch (actionType) {

      case SHARE:
        if (platformCallBack == null) {
          return;
        }
        platformCallBack.onPlatformAction(ShareEnum.ActionType.CANCEL, platToEnum());
        break;

      case THIRD_LOGIN:
        if (thirdLoginListener == null) {
          return;
        }
        thirdLoginListener.onThirdLogin(platToEnum(), ShareEnum.ActionType.CANCEL, null);
        break;

      default:
        break;
    }
  }

  /**
   * Static with a WeakReference so queued messages do not keep the platform object alive; messages
   * for a collected object are dropped.
   */
  private static class BasePlatformHandler extends Handler {
    private WeakReference<BasePlatform> weakReference;

    public BasePlatformHandler(BasePlatform basePlatform) {
      weakReference = new WeakReference<BasePlatform>(basePlatform);
    }

    @Override
    public void handleMessage(Message msg) {
      // Ignores messages whose payload is not a PlatformCallBackModel.
      if (msg == null || !(msg.obj instanceof PlatformCallBackModel)) {
        return;
      }
      BasePlatform basePlatform = weakReference.get();
      if (basePlatform == null) {
        return;
      }
      PlatformCallBackModel platformCallBackModel = (PlatformCallBackModel) msg.obj;
      // msg.what picks the route; the model's action field is only forwarded.
      switch (msg.what) {

        case COMPLETE:
          basePlatform._onComplete(platformCallBackModel.getPlatform(),
              platformCallBackModel.getAction(), platformCallBackModel.getHashMap());
          break;

        case ERROR:
          basePlatform._onError(platformCallBackModel.getPlatform(), platformCallBackModel.getAction(),
              platformCallBackModel.getThrowable());
          break;
        case CANCEL:
          basePlatform._onCancel(platformCallBackModel.getPlatform(), platformCallBackModel.getAction());
          break;
        default:

          break;
      }
    }
  }
}
