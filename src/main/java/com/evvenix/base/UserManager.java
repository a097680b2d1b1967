package com.evvenix.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvenix.AppContext;
import com.evvenix.R;
import com.evvenix.bean.UserBean.UserMasterBean;
import com.evvenix.bean.UserUgcBean.UserUgcDataBean;

/**
 * Keeps the signed-in user in the app's preferences ("user_info"), as the JSON of its
 * UserMasterBean, and mirrors id and token into AppContext for the request parameters.
 */
public class UserManager extends UserInfoHelper {

    private static final String PREF_NAME = "user_info";
    private static final String KEY_USER = "user";
    private static final String KEY_UGC = "user_ugc";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_FIRST_DAY = "first_day";
    private static final String KEY_EXTRA = "extra_";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final SharedPreferences mPrefs;
    private UserMasterBean mUser;

    public UserManager(Context context) {
        // The application context is used, so the manager never holds on to a screen.
        mPrefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The first-day stamp is written once and then kept; logout does not clear it, so the day
        // count runs from the first start with this preferences file.
        if (!mPrefs.contains(KEY_FIRST_DAY)) {
            mPrefs.edit().putLong(KEY_FIRST_DAY, System.currentTimeMillis()).apply();
        }
        String json = mPrefs.getString(KEY_USER, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                // Stored JSON that no longer parses leaves the app signed out instead of failing
                // at start-up.
                mUser = JSON.parseObject(json, UserMasterBean.class);
            } catch (Exception e) {
                mUser = null;
            }
        }
    }

    @Override
    public boolean isLogin() {
        // A user id of "0" stands for nobody, the same value getUserIdDefaultZero gives.
        return mUser != null && !TextUtils.isEmpty(mUser.getUser_id()) && !"0".equals(mUser.getUser_id());
    }

    @Override
    public UserMasterBean getUser() {
        return mUser;
    }

    @Override
    public void saveUser(UserMasterBean user) {
        mUser = user;
        if (user == null) {
            // apply writes to disk in the background, but the preferences in memory change at
            // once.
            mPrefs.edit().remove(KEY_USER).apply();
        } else {
            mPrefs.edit().putString(KEY_USER, JSON.toJSONString(user)).apply();
        }
        // The mirrors follow every save, a null user included, which gives id "0" and an empty
        // token.
        AppContext.getInstance().setmUserId(getUserIdDefaultZero());
        AppContext.getInstance().setmUserToken(getToken());
    }

    @Override
    public void saveUserUgc(UserUgcDataBean ugc) {
        // A null value makes putString act as a remove, so saving null clears the stored UGC.
        mPrefs.edit().putString(KEY_UGC, ugc == null ? null : JSON.toJSONString(ugc)).apply();
    }

    /**
     * Keeps the open-platform id and token of a login made through the open SDK on the user.
     */
    @Override
    public void saveUserSdkInfo(OpenSdkBean bean) {
        if (bean == null || bean.getData() == null || mUser == null) {
            return;
        }
        mUser.setAppOpenID(bean.getData().getAppOpenId());
        mUser.setAppOpenToken(bean.getData().getAppOpenToken());
        // The whole user is saved again, so the new open-platform fields reach both the
        // preferences and AppContext.
        saveUser(mUser);
    }

    @Override
    public void logout() {
        // Device id, first day and extra entries survive logout.
        mPrefs.edit().remove(KEY_USER).remove(KEY_UGC).apply();
        mUser = null;
        AppContext.getInstance().setmUserId("0");
        AppContext.getInstance().setmUserToken("");
    }

    @Override
    public String getUserId() {
        return isLogin() ? mUser.getUser_id() : null;
    }

    @Override
    public String getUserIdDefaultZero() {
        return isLogin() ? mUser.getUser_id() : "0";
    }

    @Override
    public String getToken() {
        // Returns "" rather than null, even while the stored user has no token.
        return mUser != null && mUser.getToken() != null ? mUser.getToken() : "";
    }

    @Override
    public String getUserNickName() {
        return mUser != null ? mUser.getNickname() : "";
    }

    @Override
    public String getUserAvatar() {
        return mUser != null ? mUser.getAvatar() : "";
    }

    @Override
    public String getUserSex() {
        return mUser != null ? String.valueOf(mUser.getSex()) : "";
    }

    @Override
    public String getUserPhone() {
        return mUser != null ? mUser.getPhone() : "";
    }

    @Override
    public String getUserQQ() {
        return mUser != null ? mUser.getQq() : "";
    }

    @Override
    public String getDeviceId() {
        // Returns "" until a device id has been set.
        return mPrefs.getString(KEY_DEVICE_ID, "");
    }

    @Override
    public void setDeviceId(String deviceId) {
        mPrefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        AppContext.getInstance().setDeviceId(deviceId);
    }

    /**
     * A user with any privilege other than "0" moderates the community.
     */
    @Override
    public boolean isSuper() {
        return isLogin() && !TextUtils.isEmpty(mUser.getPrivilege()) && !"0".equals(mUser.getPrivilege());
    }

    @Override
    public long getGapCount() {
        // Falls back to now when the stamp is missing, which gives 0 days.
        long first = mPrefs.getLong(KEY_FIRST_DAY, System.currentTimeMillis());
        // Whole days by integer division, e.g. 36 hours gives 1; max stops a clock set back from
        // giving a negative count.
        return Math.max(0, (System.currentTimeMillis() - first) / DAY_MS);
    }

    @Override
    public String getExtraInfo(String key) {
        // Extra keys are stored under the extra_ prefix, e.g. key "x" becomes "extra_x", so they
        // cannot clash with the fixed keys.
        return mPrefs.getString(KEY_EXTRA + key, "");
    }

    @Override
    public void setExtraInfo(String key, String value) {
        mPrefs.edit().putString(KEY_EXTRA + key, value).apply();
    }

    @Override
    public int getVipNameColor(Context context, int ordinaryColor) {
        try {
            return context.getResources().getColor(R.color.vip_name_color);
        } catch (Exception e) {
            // Reached when the colour resource cannot be resolved.
            return ordinaryColor;
        }
    }
}
