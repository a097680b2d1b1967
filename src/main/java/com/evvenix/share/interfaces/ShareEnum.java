package com.evvenix.share.interfaces;

/** 存放分享回调方法中的常量类型 */
public interface ShareEnum {
  /** 分享平台 */
  public enum PlatformType implements ShareEnum {
    /**
     * QQPlatform reports QQ and QZonePlatform Q_ZONE; MorePlatform and CopyPlatform report MORE
     * and COPY_LINK.
     */
    WX_FRIEND, WX_MOMENTS, Q_ZONE, SINA_WEIBO, QQ,
    /** 更多分享 */
    MORE,
    /** 复制到粘贴版 */
    COPY_LINK
    , SAVE_PIC
  }

  /** 分享的动作类型 */
  public enum ActionType implements ShareEnum {
    /** 开始分享 */
    START,
    /** 分享完成 */
    COMPLETE,
    /** 取消分享 */
    CANCEL,
    /** 分享出现问题 */
    ERROR,
    /** 分享出现问题，待分享的数据是空的 */
    ERROR_EMPTY_SHARE_DATA,
    /** 分享出现问题，所选的分享平台不存在 */
    ERROR_EMPYT_PLATFORM,
    /** 分享出现问题，该平台的客户端不存在或被禁用 */
    ERROR_NO_CLIENT,
    /** 分享出现问题，微信客户端不存在或被禁用 */
    ERROR_NO_WX_CLIENT,
    /** 分享出现问题，QQ空间客户端不存在或被禁用 */
    ERROR_NO_QZONE_CLIENT,
    /** 分享出现问题，新浪微博客户端不存在或被禁用 */
    ERROR_NO_SINA_CLIENT
  }

  /** 其它分享菜单 */
  public enum Other implements ShareEnum {
    /** 拷贝链接 */
    COPY_LINK,
    /** 取消 */
    CANCEL
  }
}
