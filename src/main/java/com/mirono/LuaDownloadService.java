/*
 * Runs a Lua update check in the background: each intent's PARAM extra, a serializable string map,
 * is handed to a new LuaDao together with the listener. The mLuaDao field acts as a busy flag
 * shared by onHandleIntent and the listener, and only a checkLuaUpdateResult callback clears it.
 */
package com.mirono;

import android.app.IntentService;
import android.content.Intent;

import com.mirono.listener.ILuaScriptStateListener;

import java.util.HashMap;

/**
 * 后台下载最新的lua文件
 */
public class LuaDownloadService extends IntentService {
    public static final String PARAM = "param";

    LuaDao mLuaDao;

    private HashMap<String, String> params;

    private ILuaScriptStateListener listener = new ILuaScriptStateListener() {
        @Override
        public void checkLuaUpdateResult(String luaString, String requestCode) {
            mLuaDao = null;
        }

        @Override
        public void runLuaDataError(String error, String requestCode) {

        }

        @Override
        public void resultLuaData(String json, String requestCode) {

        }

        @Override
        public void updateLuaResult(String result) {

        }
    };

    public LuaDownloadService() {
        super("LuaDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Skips the intent while an earlier check has not yet reported back through
        // checkLuaUpdateResult.
        if (mLuaDao != null || intent == null) return;
        mLuaDao = new LuaDao(listener, getApplicationContext());
        params = (HashMap<String, String>) intent.getSerializableExtra(PARAM);
        mLuaDao.checkLuaUpdate(params);
    }

}
