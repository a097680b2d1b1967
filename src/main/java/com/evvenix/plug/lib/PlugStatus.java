package com.evvenix.plug.lib;

/**
 * @description 获取本插件的状态
 */
public enum PlugStatus {
    /**
     * Entries carry no values of their own; anything stored by ordinal() changes meaning if
     * entries are reordered.
     */
    IDEL,
    /**
     * 开始更新
     */
    STARUPDATE,
    /**
     * 结束更新
     */
    ENDUPDATED,
    /**
     * 完成更新
     */
    UPDATED,
    /**
     * 没有更新
     */
    NOUPDATED,
    /**
     * 正在下载中
     */
    DOWNLODING,

    /**
     * 正在安装中
     */
    INSTALLING,
    /**
     * 下载成功
     */
    DOWNLOADFINISH,
    /**
     * 安装完成
     */
    INSTALLFINISH,
    /**
     * 更新失败
     */
    UPDATEFAIL,
    /**
     * 安装失败
     */
    INSTALLFIAL,
    ROLLBACKINSTALL,
}
