/*
 * Stand-in for the ShareSDK (cn.sharesdk / com.mob), an outside sharing and sign-in SDK that no
 * registry serves. Only the members the app calls; it behaves as a device on which no sharing
 * client and no ShareSDK service is available.
 */
package cn.sharesdk.framework;

import java.util.LinkedHashMap;

public class ShareSDK {

    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;

    private static final LinkedHashMap<String, Platform> PLATFORMS = new LinkedHashMap<String, Platform>();

    static {
        add("Wechat", "com.tencent.mm");
        add("WechatMoments", "com.tencent.mm");
        add("WechatFavorite", "com.tencent.mm");
        add("QQ", "com.tencent.mobileqq");
        add("QZone", "com.tencent.mobileqq");
        add("SinaWeibo", "com.sina.weibo");
    }

    private static void add(String name, String clientPackage) {
        PLATFORMS.put(name, new Platform(name, clientPackage));
    }

    /** The platform of that name, or null for a name that is not known. */
    public static synchronized Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }

    public static synchronized Platform[] getPlatformList() {
        return PLATFORMS.values().toArray(new Platform[0]);
    }
}
