/*
 * Named thread whose run calls load on the given DailyResetChecker with
 * TbsEnvironment.TYPE_DEFAULT.
 */
package com.tencent.x5gamesdk.tbs.common.guid;

class WhiteListLoadThread extends Thread {

    final DailyResetChecker loader;

    WhiteListLoadThread(DailyResetChecker loader, String thrName) {
        super(thrName);
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.load(TbsEnvironment.TYPE_DEFAULT);
    }
}
