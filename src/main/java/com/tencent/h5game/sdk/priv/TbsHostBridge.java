/*
 * Answers plugin configuration callbacks by delegating to shared singletons. Stored values and the
 * enabled and active state go to TbsPublicSettings for the context from TbsEnvironment, counters
 * to StatisticsManager, event reports to TaskStore, identifier bytes to GuidManager and downloads
 * to DownloadManager. No state is kept here, so each call looks up its singleton again.
 */
package com.tencent.h5game.sdk.priv;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import com.tencent.x5gamesdk.common.plugin.PluginConfig;
import com.tencent.x5gamesdk.tbs.common.config2.TbsPublicSettings;
import com.tencent.x5gamesdk.tbs.common.device.DeviceInfo;
import com.tencent.x5gamesdk.tbs.common.download.DownloadApi;
import com.tencent.x5gamesdk.tbs.common.download.DownloadManager;
import com.tencent.x5gamesdk.tbs.common.guid.GuidManager;
import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;
import com.tencent.x5gamesdk.tbs.common.pageload.StatisticsManager;
import com.tencent.x5gamesdk.tbs.common.task.TaskStore;

public class TbsHostBridge implements PluginConfig.HostCallback {
    @Override
    public File getPluginFile(int index) {
        return null;
    }

    @Override
    public void setLongValue(long value) {
        TbsPublicSettings.getInstance(TbsEnvironment.getContext()).setLongValue(value);
    }

    @Override
    public void setStringValue(String value) {
        TbsPublicSettings.getInstance(TbsEnvironment.getContext()).setStringValue(value);
    }

    @Override
    public void recordStat(String key, int value) {
        StatisticsManager.getInstance().record(key, value);
    }

    /**
     * The params map is handed to TaskStore as given.
     */
    @Override
    public void reportEvent(String name, HashMap params) {
        TaskStore.getInstance(TbsEnvironment.getContext()).report(name, params);
    }

    @Override
    public void setFlag(boolean flag) {
    }

    @Override
    public byte[] getGuid() {
        // Returns the GuidManager's bytes directly.
        return GuidManager.getInstance().getGuidBytes();
    }

    @Override
    public DownloadApi getDownloader() {
        return DownloadManager.getInstance();
    }

    @Override
    public void recordCount(String key) {
        StatisticsManager.getInstance().count(key);
    }

    @Override
    public void setEnabledState(boolean enabled) {
        TbsPublicSettings.getInstance(TbsEnvironment.getContext()).setEnabledState(enabled);
    }

    @Override
    public long getStoredLong() {
        return TbsPublicSettings.getInstance(TbsEnvironment.getContext()).getStoredLong();
    }

    @Override
    public String getStoredString() {
        return TbsPublicSettings.getInstance(TbsEnvironment.getContext()).getStoredString();
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public boolean isActive() {
        return TbsPublicSettings.getInstance(TbsEnvironment.getContext()).isActive();
    }

    @Override
    public String getDeviceInfo() {
        return DeviceInfo.getDeviceString();
    }

    @Override
    public ArrayList getExtraList() {
        return null;
    }
}
