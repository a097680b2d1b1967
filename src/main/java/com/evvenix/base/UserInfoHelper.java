package com.evvenix.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evvenix.bean.UserBean.UserMasterBean;
import com.evvenix.bean.UserUgcBean.UserUgcDataBean;
import com.evvenix.support.component.util.ActivityUtils;

import java.util.HashMap;

/**
 * The signed-in user as the whole app sees it, and the routing of the user pages by number.
 * The implementation is registered through AppEngine.setUserHelper.
 */
public abstract class UserInfoHelper {

    private HashMap<Integer, Class> mExternalClasses = new HashMap<Integer, Class>();

    /**
     * Merges into the existing page map; an id already present is replaced.
     */
    public void init(HashMap<Integer, Class> external) {
        // Passing null throws a NullPointerException; to register nothing, pass an empty map.
        mExternalClasses.putAll(external);
    }

    /**
     * An id with no registered page does nothing.
     */
    public void gotoExternalPage(Activity at, int type, Bundle data) {
        // Autoboxing makes the int page number the map key.
        Class cls = mExternalClasses.get(type);
        if (cls != null) ActivityUtils.next(at, cls, data);
    }

    public void gotoExternalPageForResult(Activity at, int type, Bundle data, int requestCode) {
        Class cls = mExternalClasses.get(type);
        // An unregistered id starts nothing, so no result ever comes back for requestCode.
        if (cls != null) ActivityUtils.next(at, cls, data, requestCode);
    }

    public abstract boolean isLogin();

    public abstract UserMasterBean getUser();

    public abstract void saveUser(UserMasterBean user);

    public abstract void saveUserUgc(UserUgcDataBean ugc);

    public abstract void saveUserSdkInfo(OpenSdkBean bean);

    public abstract void logout();

    /**
     * The user id, or null when nobody is signed in.
     */
    public abstract String getUserId();

    /**
     * The user id, or "0" when nobody is signed in.
     */
    public abstract String getUserIdDefaultZero();

    public abstract String getToken();

    public abstract String getUserNickName();

    public abstract String getUserAvatar();

    public abstract String getUserSex();

    public abstract String getUserPhone();

    public abstract String getUserQQ();

    public abstract String getDeviceId();

    public abstract void setDeviceId(String deviceId);

    public abstract boolean isSuper();

    /**
     * Whole days since the user's first day with the app.
     */
    public abstract long getGapCount();

    public abstract String getExtraInfo(String key);

    public abstract void setExtraInfo(String key, String value);

    /**
     * A user is a VIP when the server's is_vip flag is "1".
     */
    public boolean isVipUser(String isVip) {
        // Any other value, null included, means not a VIP, e.g. "1" is true but "true" is false.
        return "1".equals(isVip);
    }

    /**
     * The name colour of a VIP user; ordinaryColor when the theme gives none.
     */
    public abstract int getVipNameColor(Context context, int ordinaryColor);
}
