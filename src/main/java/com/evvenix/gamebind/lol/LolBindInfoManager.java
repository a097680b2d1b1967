/*
 * Maps LoL names onto the generic static slots inherited from UserBindInfoManager, for example
 * summoner to rolename, tier to bindf3, queue to bindf12 and win point to bindf13. Getters and
 * setters touch the same static fields that saveBindInfo fills, so values set here are replaced by
 * the next save and cleared by resetBindInfo, except icon_url, which reset leaves alone.
 */
package com.evvenix.gamebind.lol;

import com.evvenix.gamebind.UserBindInfoManager;

public class LolBindInfoManager extends UserBindInfoManager {
    public static String getSummoner() {
        return rolename;
    }

    public static String getTgpUid() {
        return bindf10;
    }

    public static String getArea() {
        return service_area_id;
    }

    public static String getZdl() {
        return bindf2;
    }

    public static String getScore() {
        return bindf11;
    }

    public static String getTier() {
        return bindf3;
    }

    public static String getQueue() {
        return bindf12;
    }

    public static String getWinPoint() {
        return bindf13;
    }

    /**
     * icon_url is a separate field from the bindf5 value returned by getIcon.
     */
    public static String getIconUrl() {
        return icon_url;
    }

    public static String getLevel() {
        return rolelevel;
    }

    public static String getRank() {
        return bindf4;
    }

    public static String getIcon() {
        return bindf5;
    }

    public static String getField() {
        return bindf7;
    }

    public static String getEnableVoice() {
        return bindf8;
    }

    /**
     * Setters only store the reference in memory; nothing here is persisted.
     */
    public static void setTgpUid(String p){
        bindf10 = p;
    }

    public static void setField(String p) {
         bindf7 = p;
    }

    public static void setEnableVoice(String p) {
         bindf8 = p;
    }

    public static void setArea(String a) {
        service_area_id = a;
    }

    /**
     * Setting a non-empty summoner alone is enough to make isBind return true.
     */
    public static void setSummoner(String p) {
        rolename = p;
    }

    public static void setZdl(String p) {
        bindf2 = p;
    }

    public static void setTier(String p) {
        bindf3 = p;
    }

    public static void setRank(String p) {
         bindf4 = p;
    }

    public static void setIcon(String p) {
         bindf5 = p;
    }

    public static void setIconUrl(String p) {
        icon_url = p;
    }

    public static void setScore(String p) {
         bindf11 = p;
    }

    public static void setQueue(String p) {
         bindf12 = p;
    }

    public static void setWinPoint(String p) {
         bindf13 = p;
    }

    public static void setLevel(String p) {
         rolelevel = p;
    }
}
