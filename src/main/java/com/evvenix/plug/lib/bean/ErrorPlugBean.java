package com.evvenix.plug.lib.bean;

/**
 * @description 记录错误代码
 */
public class ErrorPlugBean {
    public static final String COPY_DATA_FAIL = "100";//复制错误
    public static final String EXTRACT_DATA_FAIL = "101";//解压缩错误
    public static final String ROLLBACK_INSTALL_FAIL = "102";//回滚安装错误
    /**
     * Public mutable fields with no defaults; all three start as null.
     */
    public String errorCode;//错误代码
    public String errorMsg;//错误提示
    public String errorPlugName;//插件名称

}
