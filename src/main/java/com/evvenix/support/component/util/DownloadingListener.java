/*
 * Download progress callback: a start call that carries the maximum, then progress calls measured
 * against that maximum.
 */
package com.evvenix.support.component.util;

public interface DownloadingListener {

	public void onDownloadStarted(int pMax);

	public void onProgressChanged(int pProgress, int pMax);
}
