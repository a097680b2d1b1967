/*
 * Callbacks for a download's start, cancellation, and progress out of all.
 */
package com.evvenix.base;

public interface DownloadProgressListener {
	public void start();
	public void cancel();

	public void progress(int progress, int all);
}
