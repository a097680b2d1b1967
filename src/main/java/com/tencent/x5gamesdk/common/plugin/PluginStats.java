/*
 * Collects one statistics record per plugin and operation type in a shared two-level map, and
 * reports it through PluginConfig.statReporter. Callers use the setters, markStart and the append
 * methods, which fetch or lazily create the StatInfo keyed by plugin id and op type. Then finishOp
 * or finishAndReport flattens the record into a string map, sends it as an event and removes it.
 * init must run with a context first, because finishAndReport returns early and reportStat sends
 * no event while appContext is null. Lookups and removals share the class lock, report building
 * holds statLock, and each detail buffer is locked on itself.
 */
package com.tencent.x5gamesdk.common.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.x5gamesdk.common.utils.LogUtils;

import java.util.HashMap;

public class PluginStats {

    /**
     * One operation's mutable record; the outer class's setters fill it and reportStat reads it,
     * leaving out string fields that are empty and numeric ones that are zero.
     */
    public static class StatInfo {
        public String pluginId;
        public int opType;

        public StringBuilder detail;
        public int resultCode;

        public String versionName;
        public String hostVersion;

        public String url;
        public String md5;
        public String channel;
        public String sourceUrl;
        public String author;
        public String source;
        public String sourceTag;
        public String extInfo;

        public long durationMs;
        public long fileSize;
        public long extraSize;
        public long startTime;
        public long endTime;
        public long loadStartTime;
        public long loadEndTime;

        public int count;

        public StatInfo() {
            // detail is created here and never replaced, so the outer class can safely synchronize
            // on it.
            detail = new StringBuilder();
            count = 0;
            extraSize = 0;
        }

        /**
         * Sets the type on every call but the start time only while it is 0, so repeated markStart
         * calls keep the first timestamp until finishOp zeroes it.
         */
        public void start(int type) {
            opType = type;
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Defaults to 11; init changes it to 1 when PluginConfig.useHostEnv is true.
     */
    public static int pluginEnvType = 11;

    /**
     * Set by init; while it is null, finishAndReport does nothing and reportStat skips the event.
     */
    public static Context appContext;

    /**
     * Stat key strings; within this class only downloadKey11 is read, as the prefix of the
     * download speed value.
     */
    public static String infoKey1 = "PLGIF1";
    public static String infoKey2 = "PLGIF2";
    public static String infoKey3 = "PLGIF3";
    public static String infoKey4 = "PLGIF4";
    public static String infoKey5 = "PLGIF5";

    public static String loadKey1 = "PLGLS1";
    public static String loadKey2 = "PLGLS2";
    public static String loadKey2Alias = "PLGLS2";
    public static String loadKey3 = "PLGLS3";
    public static String loadKey4 = "PLGLS4";
    public static String loadKey5 = "PLGLS5";
    public static String loadKey6 = "PLGLS6";
    public static String loadKey7 = "PLGLS7";

    public static String downloadKey1 = "PLGDL1";
    public static String downloadKey2 = "PLGDL2";
    public static String downloadKey3 = "PLGDL3";

    public static String downloadKey4 = "PLGDL4";
    public static String downloadKey5 = "PLGDL5";
    public static String downloadKey6 = "PLGDL6";
    public static String downloadKey7 = "PLGDL7";
    public static String downloadKey8 = "PLGDL8";
    public static String downloadKey9 = "PLGDL9";
    public static String downloadKey10 = "PLGDL10";
    public static String downloadKey11 = "PLGDL11";

    /**
     * Operation types used as the inner map key; 0 is rejected by every lookup, and finishOp
     * returns at once for opTypeSkip.
     */
    public static int opTypeDownload = 2;
    public static int opTypeInstall = 3;
    public static int opTypeLoad = 4;
    public static int opTypeVerify = 5;
    public static int opTypeSkip = 6;

    public static int stateInitial;
    public static int stateReset;

    /** Result codes of a finished operation that went well. */
    public static int codeSuccess = 0;
    public static int installEndCode = 0;
    public static int statCounterA = 0;

    public static int stateIdle = 1;
    public static int stateRunning = 2;
    public static int stateDone = 3;

    public static String installKey1 = "PLGIN1";
    public static String installKey2 = "PLGIN2";
    public static String installKey3 = "PLGIN3";
    public static String installKey4 = "PLGIN4";
    public static String installKey5 = "PLGIN5";
    public static String installKey6 = "PLGIN6";
    public static String installKey7 = "PLGIN7";
    public static String installKey8 = "PLGIN8";
    public static String installKey9 = "PLGIN9";
    public static String installKey10 = "PLGIN10";
    public static String installKey11 = "PLGIN11";
    public static String installKey12 = "PLGIN12";
    public static String installKey13 = "PLGIN13";
    public static String installKey14 = "PLGIN14";

    public static String useKey1 = "PLGUSE1";
    public static String useKey2 = "PLGUSE2";
    public static String useKey3 = "PLGUSE3";
    public static String useKey4 = "PLGUSE4";
    public static String useKey5 = "PLGUSE5";
    public static String useKey6 = "PLGUSE6";

    /**
     * Maps a plugin id to a HashMap from boxed op type to StatInfo, filled lazily by getOrCreateOp
     * and emptied per entry by removeOp.
     */
    public static HashMap pluginRegistry = new HashMap();
    /**
     * Held for the whole of reportStat, so only one record is flattened and reported at a time.
     */
    static Object statLock = new Object();

    /**
     * Keeps the first non-null context it is given, and later calls do not replace it;
     * pluginEnvType is recomputed on every call.
     */
    public static void init(Context context) {
        if (appContext == null) {
            appContext = context;
        }

        pluginEnvType = PluginConfig.useHostEnv ? 1 : 11;
    }

    /**
     * Returns silently for a null record or when no reporter is configured; otherwise it builds a
     * fresh map, so the record itself is not changed.
     */
    public static void reportStat(StatInfo staInfo) {
        if (staInfo == null) {
            return;
        }
        if (PluginConfig.statReporter == null) {
            return;
        }

        synchronized(statLock) {
            // B1, B3 and B5 are always put; every other key is added only when its field is
            // non-empty or non-zero, so a fileSize of 0 leaves out B17.
            HashMap statInfo = new HashMap();
            statInfo.put("B1", "" + staInfo.opType);
            statInfo.put("B3", staInfo.pluginId);
            if (!TextUtils.isEmpty(staInfo.detail)) {
                // Locks the builder so appendCode or appendDetail on another thread cannot change
                // it mid-copy.
                synchronized(staInfo.detail) {
                    statInfo.put("B4", "" + staInfo.detail.toString());
                }
            }
            statInfo.put("B5", "" + staInfo.resultCode);

            if (!TextUtils.isEmpty(staInfo.versionName)) {
                statInfo.put("B6", "" + staInfo.versionName);
            }

            if (!TextUtils.isEmpty(staInfo.hostVersion)) {
                statInfo.put("B7", staInfo.hostVersion);
            }

            if (!TextUtils.isEmpty(staInfo.url)) {
                statInfo.put("B8", "" + staInfo.url);
            }

            if (!TextUtils.isEmpty(staInfo.md5)) {
                statInfo.put("B9", "" + staInfo.md5);
            }

            if (!TextUtils.isEmpty(staInfo.channel)) {
                statInfo.put("B10", "" + staInfo.channel);
            }

            if (!TextUtils.isEmpty(staInfo.sourceUrl)) {
                statInfo.put("B11", "" + staInfo.sourceUrl);
            }

            if (!TextUtils.isEmpty(staInfo.author)) {
                statInfo.put("B12", "" + staInfo.author);
            }

            if (staInfo.durationMs != 0) {
                statInfo.put("B13", "" + staInfo.durationMs);
            }

            if (!TextUtils.isEmpty(staInfo.source)) {
                statInfo.put("B14", "" + staInfo.source);
            }

            if (!TextUtils.isEmpty(staInfo.sourceTag)) {
                statInfo.put("B15", "" + staInfo.sourceTag);
            }

            if (!TextUtils.isEmpty(staInfo.extInfo)) {
                statInfo.put("B16", "" + staInfo.extInfo);
            }

            if (staInfo.fileSize != 0) {
                statInfo.put("B17", "" + staInfo.fileSize);
            }

            if (staInfo.extraSize != 0) {
                statInfo.put("B19", "" + staInfo.extraSize);
            }

            LogUtils.debug("PluginStatInfo", "OpType=" + staInfo.opType + ",Detail=" + statInfo.toString());

            // Gives size per second from milliseconds: fileSize 2,000,000 over durationMs 4000
            // yields 500,000, which is reported; values of 1,000,000 or more are dropped.
            if (staInfo.opType == opTypeDownload && staInfo.fileSize > 0 && staInfo.durationMs > 0) {
                int speed = (int) ((staInfo.fileSize * 1000L) / staInfo.durationMs);
                if (speed < 1000000) {
                    PluginConfig.statReporter.reportValue(downloadKey11 + PluginConfig.formatPluginId(staInfo.pluginId), speed);
                }
            }

            // The speed value above is sent even without a context, but the full event needs
            // appContext.
            if (appContext != null) {
                PluginConfig.statReporter.reportEvent("MTT_UPLOAD_PLUGIN", statInfo);
            }
        }
    }

    public static void reportTag(String statTag) {
        if (PluginConfig.statReporter != null) {
            PluginConfig.statReporter.reportKey(statTag);
        }
    }

    /**
     * Creates the record if it is missing, so counting can begin before markStart.
     */
    public static void incrementCount(String pluginId, int opType) {
        StatInfo info = getOrCreateOp(pluginId, opType);
        if (info != null) {
            info.count++;
        }
    }

    /**
     * Stamps the result code and duration, then reports and removes the record; the duration
     * measures from markStart only if that was called, since startTime otherwise stays 0.
     */
    public static void finishOp(String pluginId, int opType, int expCode) {
        if (opType == opTypeSkip) {
            // skipped operations are not reported
            return;
        }
        StatInfo info = getOrCreateOp(pluginId, opType);
        if (info != null) {
            info.resultCode = expCode;
            info.endTime = System.currentTimeMillis();
            info.durationMs = info.endTime - info.startTime;
            // Zeroing both times lets the next start() on a record with this key take a fresh
            // timestamp.
            info.endTime = 0;
            info.startTime = 0;
            finishAndReport(pluginId, opType);
        }
    }

    /**
     * Like every setter here, it looks up or creates the record, so fields can be set before
     * markStart; an empty id or op type 0 makes it a no-op.
     */
    public static void setFileSize(String pluginId, int opType, long fileSize) {
        StatInfo info = getOrCreateOp(pluginId, opType);
        if (info != null) {
            info.fileSize = fileSize;
        }
    }

    public static void setSourceUrl(String pluginId, int opType, String url) {
        StatInfo info = getOrCreateOp(pluginId, opType);
        if (info != null) {
            info.sourceUrl = url;
        }
    }

    public static void markStart(String pluginId, int opType) {
        StatInfo info = getOrCreateOp(pluginId, opType);
        if (info != null) {
            info.start(opType);
        }
    }

    public static void setSourceTag(String pluginId, int opType, String tag) {
        StatInfo info = getOrCreateOp(pluginId, opType);
        if (info != null) {
            info.sourceTag = tag;
        }
    }

    /**
     * Appends "_" plus the code to detail, so codes 3 then 7 give "_3_7"; an empty id or op type 0
     * does nothing.
     */
    public static void appendCode(String pluginId, int opType, int code) {
        if (TextUtils.isEmpty(pluginId) || pluginRegistry == null) {return;}
        if (opType == 0) {return;}

        StatInfo info = getOrCreateOp(pluginId, opType);
        if (info != null) {
            try {
                synchronized (info.detail) {
                    // Caps growth: once the buffer passes 10240 characters it is cleared before
                    // the next append, so older entries are lost.
                    if (info.detail.length() > 10240) {
                        info.detail.setLength(0);
                    }
                    info.detail.append("_" + code);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears detail and both load times but keeps every other field and leaves the record in the
     * registry.
     */
    public static void resetOp(String pluginId, int opType) {
        if (TextUtils.isEmpty(pluginId) || pluginRegistry == null) {return;}
        if (opType == 0) {return;}

        StatInfo info = getOrCreateOp(pluginId, opType);
        if (info != null) {
            try {
                synchronized (info.detail) {
                    info.detail.setLength(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            info.loadStartTime = 0;
            info.loadEndTime = 0;
        }
    }

    public static void setHostVersion(String pluginId, int opType, String version) {
        StatInfo info = getOrCreateOp(pluginId, opType);
        if (info != null) {
            info.hostVersion = version;
        }
    }

    /**
     * Uses the same class lock as getOrCreateOp; an unknown plugin or op does nothing, and the
     * inner map stays even when it becomes empty.
     */
    public static synchronized void removeOp(String pluginId, int opType) {
        if (TextUtils.isEmpty(pluginId) || pluginRegistry == null) {return;}
        if (opType == 0) {return;}
        HashMap pluginOps = (HashMap)pluginRegistry.get(pluginId);
        if (pluginOps != null) {
            // opType is autoboxed to Integer, matching the keys that getOrCreateOp puts.
            pluginOps.remove(opType);
        }
    }

    public static void setUrl(String pluginId, int opType, String url) {
        StatInfo info = getOrCreateOp(pluginId, opType);
        if (info != null) {
            info.url = url;
        }
    }

    /**
     * Reports before removing, so the record is still intact when it is flattened; with no
     * existing record, an empty one is created and reported.
     */
    public static void finishAndReport(String pluginId, int opType) {
        if (TextUtils.isEmpty(pluginId) || pluginRegistry == null) {return;}
        if (opType == 0) {return;}
        if (appContext == null) {return;}

        StatInfo info = getOrCreateOp(pluginId, opType);
        if (info != null) {
            reportStat(info);
            removeOp(pluginId, opType);
        }
    }

    public static void setSource(String pluginId, int opType, String source) {
        StatInfo info = getOrCreateOp(pluginId, opType);
        if (info != null) {
            info.source = source;
        }
    }

    /**
     * Returns the one shared record for this id and type, creating the inner map and the record on
     * first use, so every caller mutates the same object; it returns null for an empty id or op
     * type 0.
     */
    private static synchronized StatInfo getOrCreateOp(String pluginId, int opType) {
        if (TextUtils.isEmpty(pluginId) || pluginRegistry == null) {return null;}
        if (opType == 0) {return null;}
        HashMap pluginOps = (HashMap)pluginRegistry.get(pluginId);
        if (pluginOps == null) {
            pluginOps = new HashMap();
            pluginRegistry.put(pluginId, pluginOps);
        }

        StatInfo info = (StatInfo)pluginOps.get(opType);
        if (info != null) {return info;}
        info = new StatInfo();
        info.pluginId = pluginId;
        info.opType = opType;
        pluginOps.put(opType, info);

        return info;
    }

    public static void setMd5(String pluginId, int opType, String md5) {
        StatInfo info = getOrCreateOp(pluginId, opType);
        if (info != null) {
            info.md5 = md5;
        }
    }

    public static void setChannel(String pluginId, int opType, String channel) {
        StatInfo info = getOrCreateOp(pluginId, opType);
        if (info != null) {
            info.channel = channel;
        }
    }

    public static void setExtInfo(String pluginId, int opType, String extInfo) {
        StatInfo info = getOrCreateOp(pluginId, opType);
        if (info != null) {
            LogUtils.debug("XXXXX", "setPluginExtInfo:" + extInfo);
            info.extInfo = extInfo;
        }
    }

    /**
     * Works like appendCode but appends a string, under the same 10240-character cap and the same
     * lock.
     */
    public static void appendDetail(String pluginId, int opType, String detailStr) {
        if (TextUtils.isEmpty(pluginId) || pluginRegistry == null) {return;}
        if (opType == 0) {return;}

        StatInfo info = getOrCreateOp(pluginId, opType);
        if (info != null) {
            try {
                synchronized (info.detail) {
                    if (info.detail.length() > 10240) {
                        info.detail.setLength(0);
                    }
                    info.detail.append("_" + detailStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Notes in the record that the operation went well (code 50, as the installs append). */
    public static void markSuccess(String pluginId, int opType) {
        appendCode(pluginId, opType, 50);
    }

    /** Reports what the record holds so far and drops it. */
    public static void commitOp(String pluginId, int opType) {
        finishAndReport(pluginId, opType);
    }
}
