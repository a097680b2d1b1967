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

/**
 * Host-side callback table for the plugin layer; most members delegate to SDK singletons, while
 * some return fixed values.
 */
public class TbsHostBridge implements PluginConfig.HostCallback {
    @Override
    public File getPluginFile(int i) {
        // No plugin file is supplied for any index, so callers get null.
        return null;
    }

    @Override
    public void setLongValue(long j) {
        // Each settings call fetches the settings singleton with the shared TBS context, so that
        // context must be set before these run.
        TbsPublicSettings.getInstance(TbsEnvironment.getContext()).setLongValue(j);
    }

    @Override
    public void setStringValue(String str) {
        TbsPublicSettings.getInstance(TbsEnvironment.getContext()).setStringValue(str);
    }

    @Override
    public void recordStat(String str, int i) {
        StatisticsManager.getInstance().record(str, i);
    }

    @Override
    public void reportEvent(String str, HashMap hashMap) {
        TaskStore.getInstance(TbsEnvironment.getContext()).report(str, hashMap);
    }

    /**
     * Intentionally does nothing; the flag passed in is ignored.
     */
    @Override
    public void setFlag(boolean z) {
    }

    @Override
    public byte[] getGuid() {
        return GuidManager.getInstance().getGuidBytes();
    }

    @Override
    public DownloadApi getDownloader() {
        return DownloadManager.getInstance();
    }

    @Override
    public void recordCount(String str) {
        StatisticsManager.getInstance().count(str);
    }

    @Override
    public void setEnabledState(boolean z) {
        TbsPublicSettings.getInstance(TbsEnvironment.getContext()).setEnabledState(z);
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
        // Debug mode is always reported as off.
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
        // Callers get null, not an empty list.
        return null;
    }
}
