package com.tencent.mtt.game.base.api;

/**
 * Events of one download, each carrying the key (the url) it was started with.
 */
public interface LoadCallback {

	void onStart(String key);

	void onProgress(String key, int progress);

	void onFileReady(String key, String path, String filename);

	void onError(String key);
}
