/*
 * Receives a CircleConfigResult, turns it into JSON text and passes it to the shared
 * CircleConfigManager, which opens the community page.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.webkit.ValueCallback;

import org.json.JSONObject;

class CircleConfigCallback implements ValueCallback{
	final CircleConfigManager manager;
	CircleConfigCallback(CircleConfigManager manager){
		this.manager = manager;
	}

	public void handleResult(CircleConfigManager.CircleConfigResult value) {
		try {
			JSONObject jobj = value.toJson();
			// The singleton from getInstance handles the text; a JSONException from toJson is
			// printed and the result dropped.
			CircleConfigManager.getInstance().handleCircleConfigCallback(jobj.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onReceiveValue(Object result) {
		handleResult((CircleConfigManager.CircleConfigResult)result);
	}
}
