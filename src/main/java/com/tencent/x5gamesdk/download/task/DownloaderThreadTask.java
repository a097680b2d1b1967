/*
 * Job that records the runner thread on the Downloader and names it "downloader:" plus the task
 * name, then runs download() on that thread.
 */
package com.tencent.x5gamesdk.download.task;

import com.tencent.x5gamesdk.common.thread.TaskRunner;

class DownloaderThreadTask extends TaskRunner.Job {
	final Downloader downloader;

	DownloaderThreadTask(Downloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void doJob() {
		this.downloader.workerThread = Thread.currentThread();
		this.downloader.workerThread.setName("downloader:"
				+ this.downloader.taskName);
		this.downloader.download();
	}
}
