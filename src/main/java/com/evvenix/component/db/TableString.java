package com.evvenix.component.db;

/**
 * Implemented by each table listed in TableManager.mTables.
 */
public interface TableString {

    /**
     * 获取表名
     * 
     * @return 表名
     */
    public String getTableName();

    /**
     * 获取建表语句
     * 
     * @return 建表语句
     */
    public String getCreateTableString();

    /**
     * 获取表版本
     * 
     * @return 表版本 如果不需要升级，返回0
     */
    public int getTableVersion();
}
