/*
 * Builds and shows the bottom share dialog and turns the user's pick into a ShareEnum.PlatformType
 * for the abstract onShareClick hook. show() creates a fresh ShareBottomDialog each time,
 * registers this object as its share listener, applies the shared Params and the dismiss listener,
 * and hides the copy-link entry when requested. Picks arrive either as a PlatformDetailBean
 * through share(bean), matched against the ShareSDK platform NAME constants, or as a View click in
 * onClick, matched by resource id looked up by name. The stored callbacks and content listener are
 * kept here for subclasses to use when they perform a share.
 */
package com.evvenix.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evvenix.model.PlatformDetailBean;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.utils.ResourceUtils;

/**
 * ShareUtils
 * <p/>
 * 与具体的APP无关的分享相关相关
 */
public abstract class BaseShareUtils implements View.OnClickListener, ShareBottomDialog.ShareListenner {
    /**
     * 保存图片
     */
    public final static String SAVE_PIC = "save_pic";

    /**
     * 复制链接
     */
    public final static String COPY = "copy";

    private View copyView;
    private View saveView;

    private View popupView;

    private Dialog shareDialog;

    protected PopupWindow shareWindow;
    /**
     * Set by BaseShareManager.show(boolean) before the dialog is shown; subclasses read it through
     * isPicture().
     */
    protected boolean isPicture;
    private static final String NIGHT_VIEW_TAG = "NIGHT_VIEW_TAG";
    private View mNightV;
    RelativeLayout rootView;

    /**
     * Null until the first show(); onThemeChange dereferences it, so calling that before any
     * show() throws NullPointerException.
     */
    protected ShareBottomDialog dialog;
    protected PlatformCallBack mPlatformCallBack;
    protected ShareContentListener mShareContentListener;
    /**
     * Read only when a dialog is built, so a listener set after show() takes effect from the next
     * show().
     */
    protected DialogInterface.OnDismissListener mOnDismissListener;
    //隐藏复制链接
    protected boolean hideCopyLink = false;

    private Handler handler = new Handler();
    protected Context ctx;
    protected ShareBottomDialog.Params params;

    protected BaseShareUtils(Context ctx, ShareBottomDialog.Params params) {
        this.ctx = ctx;
        this.params = params;
    }


    /**
     * Each call replaces the previous dialog. Params are applied before init(), and the dismiss
     * listener is attached afterwards.
     */
    public void initshareWindowNew() {
        dialog = new ShareBottomDialog(ctx);
        dialog.setShareListenner(this);

        params.apply(dialog);

        dialog.init();
        dialog.setOnDismissListener(mOnDismissListener);
    }

    /**
     * 隐藏复制链接
     */
    public void hideCopyLink(){
        hideCopyLink = true;
    }

    @Override
    public void share(PlatformDetailBean bean) {
        if (bean != null) {
            String name = bean.getPlatform();
            if (!TextUtils.isEmpty(name)) {
                if (name.equals(Wechat.NAME)) {
                    if (checkNet()) {
                        onShareClick(ShareEnum.PlatformType.WX_FRIEND);
                    }
                } else if (name.equals(WechatMoments.NAME)) {
                    if (checkNet()) {
                        onShareClick(ShareEnum.PlatformType.WX_MOMENTS);
                    }
                } else if (name.equals(QQ.NAME)) {
                    if (checkNet()) {
                        onShareClick(ShareEnum.PlatformType.QQ);
                    }
                } else if (name.equals(QZone.NAME)) {
                    if (checkNet()) {
                        onShareClick(ShareEnum.PlatformType.Q_ZONE);
                    }
                } else if (name.equals(SinaWeibo.NAME)) {
                    if (checkNet()) {
                        onShareClick(ShareEnum.PlatformType.SINA_WEIBO);
                    }
                } else if (name.equals(COPY)) {
                    onShareClick(ShareEnum.PlatformType.COPY_LINK);
                } else {
                    if (params.defineCallback != null) {
                        params.defineCallback.defineCallback(name);
                    }
                }
            }
        }
    }

    /**
     * Returns false after NetworkUtils.checkNetWork has been called when there is no connection.
     */
    private boolean checkNet() {
        boolean isNetWorkVaild = NetworkUtils.isConnect(ctx);
        if (!isNetWorkVaild) {
            NetworkUtils.checkNetWork(ctx);
            return false;
        }

        return true;
    }


    /**
     * 关闭
     */
    protected void close() {
        // Only shareDialog and shareWindow are dismissed here; the ShareBottomDialog held in
        // dialog is left as it is.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        if (shareWindow != null && shareWindow.isShowing()) {
            shareWindow.dismiss();
        }
    }

    /**
     * 显示分享界面
     */
    protected void show() {
        // The dialog is rebuilt before hideCopyLink is applied, so the flag always acts on the
        // newly created dialog.
        initshareWindowNew();
        if(hideCopyLink){
            dialog.hideCopyLink();
        }
        dialog.showDialog();
    }

    /**
     * 设置合作第三方登录和分享回调
     */
    public void setPlatformCallBack(PlatformCallBack platformCallBack) {
        mPlatformCallBack = platformCallBack;
    }

    /**
     * 设置获取分享内容回调
     *
     */
    public void setShareContentListener(ShareContentListener shareContentListener) {
        this.mShareContentListener = shareContentListener;
    }

    /**
     * 设置分享界面消失监听
     *
     * @param onDismissListener
     */
    public void setmOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }


    @Override
    public void onClick(View v) {
        if (ctx == null) {
            return;
        }
        boolean isNetWorkVaild = NetworkUtils.isConnect(ctx);
        if (!isNetWorkVaild) {
            NetworkUtils.checkNetWork(ctx);
            close();

            return;
        }
        if (v.getId() == ResourceUtils.getId(ctx, "sns_wx_friend_layout")) {
            onShareClick(ShareEnum.PlatformType.WX_FRIEND);
        } else if (v.getId() == ResourceUtils.getId(ctx, "sns_wx_moments_layout")) {
            onShareClick(ShareEnum.PlatformType.WX_MOMENTS);
        } else if (v.getId() == ResourceUtils.getId(ctx, "sns_qq_zone_layout")) {
            onShareClick(ShareEnum.PlatformType.Q_ZONE);
        } else if (v.getId() == ResourceUtils.getId(ctx, "sns_weibo_layout")) {
            onShareClick(ShareEnum.PlatformType.SINA_WEIBO);
        } else if (v.getId() == ResourceUtils.getId(ctx, "sns_more_layout")) {
            onShareClick(ShareEnum.PlatformType.MORE);
        } else if (v.getId() == ResourceUtils.getId(ctx, "cancel_share")) {
            onOtherClick(ShareEnum.Other.CANCEL);
        } else if (v.getId() == ResourceUtils.getId(ctx, "sns_qq_layout")) {
            onShareClick(ShareEnum.PlatformType.QQ);
        } else if (v.getId() == ResourceUtils.getId(ctx, "copy_link_layout")) {
            onShareClick(ShareEnum.PlatformType.COPY_LINK);
        } else if (v.getId() == ResourceUtils.getId(ctx, "save_pic_layout")) {
            onShareClick(ShareEnum.PlatformType.SAVE_PIC);
        }
    }

    /**
     * 平台选择后对应动作，比如分享，登录
     */
    protected abstract void onShareClick(ShareEnum.PlatformType platform);

    /**
     * Share to one platform without going through the dialog; BaseShareManager's share path leads
     * here through its subclass hook.
     */
    public abstract void share(ShareEnum.PlatformType platform);

    public PopupWindow getShareWindow() {
        return shareWindow;
    }

    /**
     * 点击非分享平台选中项的时候
     */
    protected abstract void onOtherClick(ShareEnum.Other others);


    protected Context getContext() {
        return ctx;
    }

    /**
     * 监听主题切换，改变分享页面主题
     */
    public void onThemeChange() {
        dialog.themChange();
    }


    public boolean isPicture() {
        return isPicture;
    }

    public void setPicture(boolean picture) {
        isPicture = picture;
    }
}
