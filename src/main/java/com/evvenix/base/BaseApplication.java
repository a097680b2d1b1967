/*
 * Static holders for the splash class, main activity, context and Application, plus a counter; a
 * count of zero makes isBacground report true.
 */
package com.evvenix.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/*
 * 说明 基础Application类
 */
public class BaseApplication extends Application {

    //启动页的Class
    public static Class splashClass;

    public static Activity mMainActivity;

    public static Context mContext;

    public static Application mApp;
    public static int appCount = 0;

    public static boolean isBacground() {
        return appCount == 0;
    }
}
