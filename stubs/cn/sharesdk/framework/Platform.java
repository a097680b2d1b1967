/*
 * Stand-in for the ShareSDK (cn.sharesdk / com.mob), an outside sharing and sign-in SDK that no
 * registry serves. Only the members the app calls; it behaves as a device on which no sharing
 * client and no ShareSDK service is available.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mob.MobSDK;

import java.util.HashMap;

/**
 * One sharing platform. Without the platform's SDK nothing can be shared or authorised: share and
 * showUser report an error to the listener, and no account is ever valid.
 */
public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final String clientPackage;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(String name, String clientPackage) {
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /** True when the platform's client app is installed on this device. */
    public boolean isClientValid() {
        Context context = MobSDK.getContext();
        if (context == null || clientPackage == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** No authorisation can be made without the SDK, so no account is valid. */
    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * The removeCookie flag is ignored here, while ShareSDK also clears the platform's cookies
     * when it is true.
     */
    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    /**
     * This stub always reports an error to the listener, while ShareSDK fetches the user's
     * information.
     */
    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    private void fail(int action) {
        if (listener != null) {
            listener.onError(this, action,
                    new IllegalStateException(name + " is not available on this device"));
        }
    }

    /** The content of one share. */
    public static class ShareParams {

        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public Object get(String key) {
            return params.get(key);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
