package com.evvenix.plug.lib;

/**
 * Callbacks for a plugin update. Only download, timeout and plugUpdateSuccess callbacks receive
 * isMustUpdate; installFail, installSuccess and plugUpdateFail take none.
 */
public interface PlugStatusListener {
    /**
     * 进度
     *
     * @param progress 当前进度
     * @param max      最大值
     */
    void progress(int progress, int max);

    /**
     * 下载成功
     *
     * @param isMustUpdate 是否必须更新
     */
    void downloadCompleted(boolean isMustUpdate);

    /**
     * 下载失败
     */
    void downloadFail(boolean isMustUpdate);

    /**
     * 下载超时
     */
    void downloadTimeOut(boolean isMustUpdate);

    /**
     * 安装失败了
     */
    void installFail();

    /**
     * 安装成功了
     */
    void installSuccess();

    /**
     * 安装超时
     */
    void installTimeOut(boolean isMustUpdate);

    /**
     * 插件更新成功
     */
    void plugUpdateSuccess(boolean isMustUpdate);

    /**
     * 插件更新失败
     */
    void plugUpdateFail();
}
