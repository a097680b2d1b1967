/*
 * An app-wide cache of session details keyed by IM id. It is loaded once from default shared
 * preferences as a JSON array when the singleton is first built. Lookups and updates change only
 * the in-memory list; nothing persists until save() writes the whole list back as JSON.
 */
package com.evvenix.module.sns.tim;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.evvenix.base.BaseApplication;
import com.evvenix.module.sns.topic.bean.LocalSessionBean;

import java.util.ArrayList;
import java.util.List;

public class LocalSessionInfoHelper {

    private final static String LOCAL_SESSIONS = "LocalSessions";

    /**
     * Because eviction is checked before adding, and only when size > 100, the list can grow to
     * 101 entries. At size 100 no entry is evicted and the list grows to 101. At 101 one entry is
     * dropped and one added, so it stays at 101.
     */
    public static final int MAX_SESSION_SIZE = 100;

    private static LocalSessionInfoHelper sInstence;

    private SharedPreferences mPreferences = null;

    private List<LocalSessionBean> mDataList;

    private LocalSessionInfoHelper() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.mApp);
        initLocalSession();
    }

    public synchronized static LocalSessionInfoHelper getInstance() {
        if (sInstence == null) {
            sInstence = new LocalSessionInfoHelper();
        }
        return sInstence;
    }

    public LocalSessionBean getSessionInfo(String imId) {
        if (mDataList != null && imId != null) {
            for (LocalSessionBean item : mDataList) {
                if (imId.equals(item.getImId())) {
                    return item;
                }
            }
        }
        return null;
    }

    public void updateSessionInfo(LocalSessionBean sessionInfo) {
        if (mDataList != null && sessionInfo != null) {
            boolean found = false;
            for (LocalSessionBean item : mDataList) {
                // sessionInfo.getImId() must be non-null here, or equals throws a
                // NullPointerException. A match copies the fields in place and keeps the entry's
                // position in the list.
                if (sessionInfo.getImId().equals(item.getImId())) {
                    item.setUserId(sessionInfo.getUserId());
                    item.setAvatar(sessionInfo.getAvatar());
                    item.setUsername(sessionInfo.getUsername());
                    item.setTime(sessionInfo.getTime());
                    item.setLastMsg(sessionInfo.getLastMsg());
                    found = true;
                    break;
                }
            }
            if (!found) {
                if (mDataList.size() > MAX_SESSION_SIZE) {
                    // New sessions are appended at the end, so index 0 is the oldest entry that
                    // was inserted, not the one least recently updated.
                    mDataList.remove(0);
                }
                mDataList.add(sessionInfo);
            }
        }
    }

    private void initLocalSession() {
        try {
            // A parse exception is only logged, and a null result is replaced by an empty list
            // below, so mDataList is never null after construction.
            mDataList = JSON.parseArray(mPreferences.getString(LOCAL_SESSIONS, ""), LocalSessionBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDataList == null) {
            mDataList = new ArrayList<LocalSessionBean>();
        }
    }

    public void save() {
        if (mDataList != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(LOCAL_SESSIONS, JSON.toJSONString(mDataList));
            // commit() writes synchronously on the calling thread and blocks until the preferences
            // file is written.
            editor.commit();
        }
    }

}
