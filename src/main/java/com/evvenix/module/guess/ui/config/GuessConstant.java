package com.evvenix.module.guess.ui.config;

/**
 * <p/>
 * 竞猜模块相关常量值类
 */
public class GuessConstant {

    // 竞猜模块所属的app名称
    public static final String APP_NAME = "GuessAppName";

}
