/*
 * Setters through which the host registers optional capabilities: link opening, sharing and a
 * share center, app ids, shortcuts, account managers per login channel, and payment.
 */
package com.tencent.h5game.sdk.interfaces;

public interface IHostEnvironment {
    void setExternalLinkSupport(IHostLinkOpener openner);

    void setShareSupport(int version, String wxAppId);

    void setQqConnectSupport(String qqAppId);

    void setWechatSupport(String commonId, String wxAppId);

    void setShortcutSupport(boolean needCreateFirst, String qqAppId);

    void setWxAccManager(String wxAppId, IHostAccountManager mgr);

    void setQqAccManager(String qqAppId, IHostAccountManager mgr);

    /**
     * Takes both app ids with an IMandatoryHostAccountManager, which also reports the host's
     * logged-in type.
     */
    void setMandatoryAccManager(String wxAppId, String qqAppId, IMandatoryHostAccountManager mgr);

    void setPaymentSupport(IHostPayCenter payCenter);

    void setShareCenter(IHostShareCenter center);

    void disableShareOption(int opt);
}
