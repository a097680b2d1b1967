/*
 * Declares the callbacks through which plugin work reports events to a listener: readiness,
 * per-app-key progress, download state, stage changes and finishes, installation details,
 * failures, warnings, codes and stopping. It holds no state and sets no call order of its own.
 */
package com.tencent.x5gamesdk.common.plugin;

public interface PluginEventListener {
    void notifyReady();

    void notifyProgress(String appKey, int progress);
    void notifyFailure(String jarPath, String appKey, int code);
    void notifyDownloadState(String appKey, String url, int code, int respCode);
    void notifyStageChange(String appKey, String type, int status, int stage,int code);
    void notifyPluginInstalled(String appKey, String jarPath, String dexPath, String nativePath, int version, int policy, int target);
    void notifyStopped();
    /**
     * 第三方插件加载完成的消息通知
     *
     * @param appKey  第三方插件加载完成的appkey
     * @param jarPath 第三方插件加载完成的jar包路径
     * @param stage   所处阶段：下载或者加载
     * @param code    阶段性的状态,比如下载或者加载失败，或者是成功：不同阶段有不同的状态值
     */
    void notifyStageFinished(String appKey, String jarPath, int stage, int code,int respCode);
    void notifyWarning(String appKey,int code);
    void notifyCode(String appKey, int code);
    void notifyStatus(String appKey,int message);
}
