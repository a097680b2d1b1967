package com.mirono.listener;

/**
 * What LuaDao reports: a checked script, the data a script run gave, an update result, or an error
 * code ("101" check failed, "102" request failed, "103" script run failed).
 */
public interface ILuaScriptStateListener {

    /**
     * requestCode ties each report to the request it answers.
     */
    void checkLuaUpdateResult(String luaString, String requestCode);

    void runLuaDataError(String error, String requestCode);

    void resultLuaData(String json, String requestCode);

    /**
     * Carries no requestCode, unlike the other reports.
     */
    void updateLuaResult(String result);
}
