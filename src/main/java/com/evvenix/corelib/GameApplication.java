package com.evvenix.corelib;

import com.evvenix.base.BaseApplication;

/**
 * The program's Application: fills BaseApplication's static fields, then runs the app's start-up.
 */
public class GameApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        mContext = getApplicationContext();
        ApplicationInitHelper.getmInstance().init(this);
    }
}
