/*
 * Keeps the share and third-party login helpers for one context and exposes public entry points
 * that check a helper is present, then hand it to abstract hooks a subclass implements.
 * Construction stores the context, creates one ShareBottomDialog.Params, calls initSDK, and only
 * then builds a ShareUtils holding that same Params plus a ThirdLoginUtils. Listener setters
 * forward to the helpers. show and share first go through PermissionManager.Storage and call the
 * protected show or share hook only from its success callback; on failure a toast says storage
 * permission was not granted.
 */
package com.evvenix.share;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.evvenix.permission.PermissionManager;
import com.evvenix.share.interfaces.PlatInfoListener;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.share.interfaces.ThirdLoginListener;
import com.evvenix.support.component.util.ToastUtil;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * ShareManager
 * <p/>
 * 与具体的APP无关的分享相关相关
 */
public abstract class BaseShareManager {
    /**
     * Replaceable through setThirdLoginUtils; when it is null the login, checkPlatValid and
     * clear-all entry points return without doing anything.
     */
    private ThirdLoginUtils thirdLoginUtils;
    private ShareUtils shareUtils;

    protected Context ctx;
    /**
     * The same instance is passed to ShareUtils, which applies it to each ShareBottomDialog it
     * builds, so settings stored here before show() reach the dialog.
     */
    protected ShareBottomDialog.Params params;

    /**
     * init
     *
     * @param context
     */
    protected BaseShareManager(Context context) {
        initShareManager(context);
    }

    /**
     * Empty hook run during construction, after ctx and params are set but before either helper
     * exists, so an override sees getShareUtils() return null.
     */
    public void initSDK(Context context) {
    }

    private void initShareManager(Context context) {
        this.ctx = context;
        params = new ShareBottomDialog.Params();

        initSDK(ctx);

        // Built after initSDK so that any setup an override does there has already run when the
        // helpers are constructed.
        setShareUtils(new ShareUtils(context, params));
        setThirdLoginUtils(new ThirdLoginUtils(context));
    }

    public Context getContext() {
        return ctx;
    }

    /**
     * Every later setter and the show and share entry points use whatever instance is set here;
     * setting null turns them into silent no-ops.
     */
    public void setShareUtils(ShareUtils shareUtils) {
        this.shareUtils = shareUtils;
    }

    public ShareUtils getShareUtils() {
        return shareUtils;
    }


    /**
     * 设置第三方登录工具
     *
     * @param thirdLoginUtils
     */
    public void setThirdLoginUtils(ThirdLoginUtils thirdLoginUtils) {
        this.thirdLoginUtils = thirdLoginUtils;
    }


    /**
     * 设置登录监听
     */
    public void setThridLoginListener(ThirdLoginListener thridLoginListener) {
        if (thirdLoginUtils != null) {
            thirdLoginUtils.setThridLoginListener(thridLoginListener);
        }
    }

    /**
     * Hook called with a non-null login helper; the public overload below returns early when none
     * is set, so the listener is never called in that case.
     */
    protected abstract void checkPlatValid(final ThirdLoginUtils thirdLoginUtils, ShareEnum.PlatformType[] types, PlatInfoListener listener);

    public void checkPlatValid(ShareEnum.PlatformType[] types, PlatInfoListener listener) {
        if (thirdLoginUtils == null) {
            return;
        }

        checkPlatValid(thirdLoginUtils, types, listener);
    }


    protected abstract void clearInfo(ThirdLoginUtils thirdLoginUtils);

    /**
     * Unlike the other public entry points, this passes the field without a null check, so an
     * implementation can receive null when no login helper is set.
     */
    public void clearInfo(ShareEnum.PlatformType type) {
        clearInfo(thirdLoginUtils, type);
    }

    protected abstract void clearInfo(ThirdLoginUtils thirdLoginUtils, ShareEnum.PlatformType type);


    /**
     * 清空所有已授权的平台的信息
     */
    public void clearInfo() {
        if (thirdLoginUtils == null) {
            return;
        }

        clearInfo(thirdLoginUtils);
    }


    /**
     * 调用三方登录
     */
    protected abstract void login(final ThirdLoginUtils thirdLoginUtils, ShareEnum.PlatformType type);

    public void login(ShareEnum.PlatformType type) {
        if (thirdLoginUtils == null) {
            return;
        }
        login(thirdLoginUtils, type);
    }


    /**
     * 设置分享回调
     */
    public void setPlatformCallBack(PlatformCallBack platformCallBack) {
        // Dropped silently when no ShareUtils is set, so it must be set after any replacement
        // through setShareUtils.
        if (shareUtils != null)
            shareUtils.setPlatformCallBack(platformCallBack);
    }


    /**
     * 设置获取分享内容回调
     */
    public void setShareContentListener(ShareContentListener shareContentListener) {
        if (shareUtils != null)
            shareUtils.setShareContentListener(shareContentListener);
    }


    /**
     * 设置分享界面消失监听
     */
    public void setmOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (shareUtils != null)
            shareUtils.setmOnDismissListener(onDismissListener);
    }


    /**
     * 判断是否有权限 如果有权限则分享
     * 如果无权限进行申请
     */
    public void show() {
        // The protected show hook runs only from onSucceed; when permission is denied the user
        // gets a toast and no dialog appears.
        if (shareUtils == null) return;

        PermissionManager.Storage(ctx, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                show(shareUtils);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                ToastUtil.showToast(ctx, "未授权存储权限，无法使用分享功能");
            }
        });
    }

    /**
     * 判断是否有权限 如果有权限则分享
     * 如果无权限进行申请
     */

    public void show(final boolean isPicture) {
        // The picture flag is stored on ShareUtils only once permission is granted, so a denied
        // request leaves the previous value in place.
        if (shareUtils == null) return;

        PermissionManager.Storage(ctx, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                shareUtils.setPicture(isPicture);
                show(shareUtils);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                ToastUtil.showToast(ctx, "未授权存储权限，无法使用分享功能");
            }
        });
    }

    /**
     * 调用分享
     */
    protected abstract void show(final ShareUtils shareUtils);

    /**
     * 分享
     */
    protected abstract void share(final ShareUtils shareUtils, final ShareEnum.PlatformType platform);

    /**
     * Shares straight to one platform without the dialog, behind the same storage-permission gate
     * as show().
     */
    public void share(final ShareEnum.PlatformType platform) {
        if (shareUtils == null) return;

        PermissionManager.Storage(ctx, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                share(shareUtils, platform);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                ToastUtil.showToast(ctx, "未授权存储权限，无法使用分享功能");
            }
        });
    }

    /**
     * 停止第三方相关服务
     */
    public void stopSDK() {

    }
}
