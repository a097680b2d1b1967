/*
 * Runs third-party login, login-status checks and account clearing across several platforms. Each
 * call builds a fresh platform object for the requested type and forwards to it, and types without
 * a case are ignored. clearInfo() covers every platform registered with ShareSDK, while the
 * per-type check and clear cover only SINA_WEIBO and Q_ZONE.
 */
package com.evvenix.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.evvenix.share.interfaces.PlatInfoListener;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.share.platform.QQPlatform;
import com.evvenix.share.platform.QZonePlatform;
import com.evvenix.share.platform.WXFriendPlatform;
import com.evvenix.share.platform.WeiBoPlatform;

import java.util.ArrayList;

public class ThirdLoginUtils extends BaseThirdLoginUtils {

    public ThirdLoginUtils(Context context) {
        super(context);
    }

    /**
     * 登录
     */
    @Override
    public void login(ShareEnum.PlatformType platformType) {
        // Only WX_FRIEND, QQ, SINA_WEIBO and Q_ZONE start a login, and other types do nothing. A
        // null type makes the enum switch throw NullPointerException. The login listener is
        // attached only when set.
        switch (platformType) {
            case WX_FRIEND:
                WXFriendPlatform thirdWX = new WXFriendPlatform(getContext());
                if (mThridLoginListener != null) {
                    thirdWX.setThirdLoginListener(mThridLoginListener);
                }
                thirdWX.login();
                break;
            case QQ:
                QQPlatform thirdQQ = new QQPlatform(getContext());
                if (mThridLoginListener != null) {
                    thirdQQ.setThirdLoginListener(mThridLoginListener);
                }
                thirdQQ.login();
                break;
            case SINA_WEIBO:
                WeiBoPlatform thirdWeiBo = new WeiBoPlatform(getContext());
                if (mThridLoginListener != null) {
                    thirdWeiBo.setThirdLoginListener(mThridLoginListener);
                }
                thirdWeiBo.login();
                break;
            case Q_ZONE:
                QZonePlatform thirdQZone = new QZonePlatform(getContext());
                if (mThridLoginListener != null) {
                    thirdQZone.setThirdLoginListener(mThridLoginListener);
                }
                thirdQZone.login();
                break;
        }
    }


    /**
     * 清空第三方登录信息
     */
    @Override
    public void clearInfo()
    {
        // Removes the account of every platform whose authorization is still valid; a null list
        // skips the loop.
        Platform[] platformList = ShareSDK.getPlatformList();
        if (null != platformList) {
            for (Platform platform : platformList) {
                if (platform.isAuthValid()) {
                    platform.removeAccount(true);
                }
            }
        }
    }

    @Override
    public void checkPlatValid(ShareEnum.PlatformType[] plats, PlatInfoListener listener){
        // With no listener nothing is checked, since the results only go to it.
        if (listener == null){
            return;
        }
        ArrayList<Boolean> statusList = new ArrayList<Boolean>();
        ArrayList<String> namesList = new ArrayList<String>();
        // Only SINA_WEIBO and Q_ZONE add entries, so both result lists can be shorter than plats
        // and their indices need not line up. For plats [QQ, SINA_WEIBO], each list holds one
        // entry, at index 0, for SINA_WEIBO.
        for (ShareEnum.PlatformType plat : plats) {
            switch (plat){
                case SINA_WEIBO:
                    WeiBoPlatform thirdWeiBo = new WeiBoPlatform(getContext());
                    statusList.add(thirdWeiBo.platIsValid());
                    namesList.add(thirdWeiBo.getBindNickname());
                    break;
                case Q_ZONE:
                    QZonePlatform thirdQQ = new QZonePlatform(getContext());
                    statusList.add( thirdQQ.platIsValid());
                    namesList.add(thirdQQ.getBindNickname());
                    break;
                default:
                    break;
            }
        }
        listener.onPlatInfo(plats, statusList, namesList);
    }

    @Override
    public void clearInfo(ShareEnum.PlatformType platformType) {
        // Clears stored info only for SINA_WEIBO and Q_ZONE; other types are ignored.
        switch (platformType) {
            case SINA_WEIBO:
                WeiBoPlatform thirdWeiBo = new WeiBoPlatform(getContext());
                thirdWeiBo.clearInfo();
                break;
            case Q_ZONE:
                QZonePlatform thirdQQ = new QZonePlatform(getContext());
                thirdQQ.clearInfo();
                break;
        }
    }
}
