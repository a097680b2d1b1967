/*
 * Plugs the share and third-party login utilities into BaseShareManager, with each overridden hook
 * forwarding straight to the matching ShareUtils or ThirdLoginUtils method. The remaining methods
 * write into the inherited params object and return this so calls can be chained.
 */
package com.evvenix.share;

import android.content.Context;

import com.evvenix.model.PlatformDetailBean;
import com.evvenix.share.interfaces.PlatInfoListener;
import com.evvenix.share.interfaces.ShareDefineCallback;
import com.evvenix.share.interfaces.ShareEnum;

import java.util.List;

public final class ShareManager extends BaseShareManager {

    public ShareManager(Context context) {
        super(context);
    }

    @Override
    protected void login(ThirdLoginUtils utils, ShareEnum.PlatformType name) {
        utils.login(name);
    }

    @Override
    public void show(ShareUtils shareUtils) {
        shareUtils.show();
    }

    @Override
    protected void share(ShareUtils shareUtils, ShareEnum.PlatformType name) {
        shareUtils.share(name);
    }

    @Override
    protected void clearInfo(ThirdLoginUtils utils) {
        utils.clearInfo();
    }

    @Override
    protected void clearInfo(ThirdLoginUtils utils, ShareEnum.PlatformType plat) {
        utils.clearInfo(plat);
    }

    @Override
    protected void checkPlatValid(ThirdLoginUtils utils, ShareEnum.PlatformType[] plats,
                                  PlatInfoListener listener) {
        utils.checkPlatValid(plats, listener);
    }

    public ShareManager addItemData(List<PlatformDetailBean> items) {
        params.addItemsData = items;
        return this;
    }

    /**
     * Sets both the entries and their insert position; the one-argument form leaves addPos
     * unchanged.
     */
    public ShareManager addItemData(int pos, List<PlatformDetailBean> items) {
        params.addItemsData = items;
        params.addPos = pos;
        return this;
    }

    /**
     * Stores a full entry list, kept separately from the entries added through addItemData.
     */
    public ShareManager setItemData(List<PlatformDetailBean> items) {
        params.itemData = items;
        return this;
    }

    public ShareManager setDefineCallback(ShareDefineCallback callback) {
        params.defineCallback = callback;
        return this;
    }
}
