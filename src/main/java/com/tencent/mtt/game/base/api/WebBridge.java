/*
 * Looks up a downloaded file by URL through a ValueCallback, and starts a download, returning a
 * boolean.
 */
package com.tencent.mtt.game.base.api;

import android.webkit.ValueCallback;

public interface WebBridge {

	void findDownloadedFile(String url,ValueCallback resultCallback);

	boolean startDownload(String url,String moduleName,String param,LoadCallback loadCallback);
}
