/*
 * Wraps one call to the uploader's flush so it can run as a Runnable.
 */
package com.tencent.x5gamesdk.tbs.common.pageload;

class StatFlushTask implements Runnable
{
    final StatUploader uploader;

    StatFlushTask(StatUploader uploader)
    {
        this.uploader = uploader;
    }

    @Override
    public void run()
    {
        this.uploader.flush();
    }
}
