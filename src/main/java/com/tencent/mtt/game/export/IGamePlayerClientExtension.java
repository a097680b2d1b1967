/*
 * Optional host hooks for sandbox folder setup, engine-download prompts answered through a
 * ValueCallback, and type-keyed misc callbacks.
 */
package com.tencent.mtt.game.export;

import android.os.Bundle;
import android.webkit.ValueCallback;

import java.util.List;

public interface IGamePlayerClientExtension {
	boolean doSetupSandbox(List readFolder, List writeFolder);
		
	void onNeedDownloadEngine(int engineType, boolean isSecondTry, IGamePlayerClient.GameEngineLoaderDelegate delegate,
			ValueCallback<String> callback);
	
	Object onMiscCallback(String type, Bundle extraData);
}
