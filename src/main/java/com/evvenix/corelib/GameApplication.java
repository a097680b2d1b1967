package com.evvenix.corelib;

import com.evvenix.base.BaseApplication;
import com.evvenix.support.component.volley.dao.CheckClockManager;

/**
 * The program's Application: fills BaseApplication's static fields, runs the app's start-up, then
 * asks the server's clock at once and each time the app comes back to the front.
 */
public class GameApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Filled before the start-up code and the clock check below run, so anything they reach
        // through BaseApplication's fields is already set.
        mApp = this;
        mContext = getApplicationContext();
        ApplicationInitHelper.getmInstance().init(this);
        CheckClockManager checkClockManager = new CheckClockManager(this);
        checkClockManager.init();
        checkClockManager.checkClock();
    }
}
