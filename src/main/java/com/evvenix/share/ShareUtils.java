/*
 * Dispatches a chosen share target to its platform object and handles the dialog's share and
 * cancel clicks. A share click goes through onShareClick, which lets an optional OnShareListener
 * take over or otherwise runs share(), and then closes. share() builds a fresh platform object for
 * the type, attaches the inherited callback and content listener when they are set, and starts it.
 * isClickShare remembers that a share began, so a later cancel does not fire OnCancelListener.
 */
package com.evvenix.share;

import android.content.Context;

import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.share.platform.CopyPlatform;
import com.evvenix.share.platform.MorePlatform;
import com.evvenix.share.platform.QQPlatform;
import com.evvenix.share.platform.QZonePlatform;
import com.evvenix.share.platform.SavePicPlatform;
import com.evvenix.share.platform.WXFriendPlatform;
import com.evvenix.share.platform.WXMomentsPlatform;
import com.evvenix.share.platform.WeiBoPlatform;

/**
 * ShareSDK分享实现类
 */
public final class ShareUtils extends BaseShareUtils {

    /**
     * Set once share() reaches the platform switch and never reset here, so for the rest of this
     * object's life cancel clicks skip OnCancelListener.
     */
    private boolean           isClickShare    = false;
    /**
     * When set, it takes over every share request, including direct calls to share().
     */
    private OnShareListener   mOnShareListener   = null;
    private OnCancelListener  mOnCancelListener  = null;

    public ShareUtils(Context context, ShareBottomDialog.Params params) {
        super(context, params);
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.mOnCancelListener = onCancelListener;
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.mOnShareListener = onShareListener;
    }

    @Override
    protected void onShareClick(final ShareEnum.PlatformType platformType) {
        // share() checks the same listener, so either branch calls it at most once per click.
        if (mOnShareListener != null) {
            mOnShareListener.onShare(platformType);
        } else {
            share(platformType);
        }
        close();
    }

    @Override
    protected void onOtherClick(ShareEnum.Other other) {
        // With a cancel listener set and no share started, the dialog closes once and onCancel
        // fires. Otherwise the switch falls through to the final close(), so a cancel click runs
        // close() twice. Values other than CANCEL just close.
        switch (other) {
            case CANCEL:
                close();
                if (mOnCancelListener != null) {
                    if (isClickShare) {
                        break;
                    }
                    mOnCancelListener.onCancel(ShareEnum.Other.CANCEL);
                    return;
                }
                break;
        }
        close();
    }

    @Override
    public void share(ShareEnum.PlatformType platformType) {
        // Checked before the null guard, so the listener also receives a null type.
        if (mOnShareListener != null) {
            mOnShareListener.onShare(platformType);
            return;
        }
        if (platformType == null) return;

        // Set before the switch, so a type with no matching case still counts as a started share.
        isClickShare = true;
        switch (platformType) {
            case WX_FRIEND:
                // Each case creates a new platform object on every call, and each callback is
                // attached only when it is non-null.
                WXFriendPlatform wxFriendPlat = new WXFriendPlatform(getContext());
                if (mPlatformCallBack != null ) {
                    wxFriendPlat.setPlatformCallBack(mPlatformCallBack);
                }

                if (mShareContentListener != null) {
                    wxFriendPlat.setShareContentListener(mShareContentListener);
                }
                wxFriendPlat.share();
                break;
            case WX_MOMENTS:
                WXMomentsPlatform wxMomentsPlat = new WXMomentsPlatform(getContext());
                if (mPlatformCallBack != null ) {
                    wxMomentsPlat.setPlatformCallBack(mPlatformCallBack);
                }

                if (mShareContentListener != null) {
                    wxMomentsPlat.setShareContentListener(mShareContentListener);
                }
                wxMomentsPlat.share();
                break;
            case Q_ZONE:
                QZonePlatform qzoneplatform = new QZonePlatform(getContext());
                if (mPlatformCallBack != null ) {
                    qzoneplatform.setPlatformCallBack(mPlatformCallBack);
                }

                if (mShareContentListener != null) {
                    qzoneplatform.setShareContentListener(mShareContentListener);
                }
                qzoneplatform.share();
                break;
            case SINA_WEIBO:
                WeiBoPlatform weiboPlatform = new WeiBoPlatform(getContext());
                if (mPlatformCallBack != null ) {
                    weiboPlatform.setPlatformCallBack(mPlatformCallBack);
                }

                if (mShareContentListener != null) {
                    weiboPlatform.setShareContentListener(mShareContentListener);
                }
                weiboPlatform.share();
                break;
            case MORE:
                MorePlatform morePlatform = new MorePlatform(getContext());
                if (mPlatformCallBack != null ) {
                    morePlatform.setPlatformCallBack(mPlatformCallBack);
                }

                if (mShareContentListener != null) {
                    morePlatform.setShareContentListener(mShareContentListener);
                }
                morePlatform.share();
                break;
            case QQ:
                QQPlatform qqPlatform = new QQPlatform(getContext());
                if (mPlatformCallBack != null ) {
                    qqPlatform.setPlatformCallBack(mPlatformCallBack);
                }

                if (mShareContentListener != null) {
                    qqPlatform.setShareContentListener(mShareContentListener);
                }
                qqPlatform.share();
                break;
            case COPY_LINK:
                CopyPlatform copyPlatform = new CopyPlatform(getContext());
                if (mPlatformCallBack != null ) {
                    copyPlatform.setPlatformCallBack(mPlatformCallBack);
                }

                if (mShareContentListener != null) {
                    copyPlatform.setShareContentListener(mShareContentListener);
                }
                copyPlatform.share();
                break;

            case SAVE_PIC:
                SavePicPlatform savePicPlatform = new SavePicPlatform(getContext());
                if (mPlatformCallBack != null ) {
                    savePicPlatform.setPlatformCallBack(mPlatformCallBack);
                }

                if (mShareContentListener != null) {
                    savePicPlatform.setShareContentListener(mShareContentListener);
                }
                savePicPlatform.share();
                break;
        }
    }

    /**
     * 分享事件回调接口类 <br>
     * (分享对话框点击事件进行截取)
     */
    public interface OnShareListener  {
        /**
         * 点击分享对话框里面的分享回调事件 <br>
         * 点击后默认关闭对话框
         *
         * @param type 平台类型 <br>
         */
        void onShare(ShareEnum.PlatformType type);
    }

    /**
     * 取消事件回调接口类
     */
    public interface OnCancelListener  {
        /**
         * 点击分享对话框里面的取消回调事件<br>
         * (自己也能调用) <br>
         * 点击后默认关闭对话框
         */
        void onCancel(ShareEnum.Other other);
    }
}
