/*
 * String constants naming the failure of a patch check, a patch download and a Tinker patch merge.
 */
package com.evvenix.report;

public class PatchErrorCode {

    public static String ERROR_NETWORK_CHECK = "检测失败";//在请求后台接口时出错
    public static String ERROR_DOWNLOAD = "下载失败";//补丁下载失败
    public static String ERROR_TINKER_PATCH_ERROR = "tinker_error";//补丁合成失败
}
