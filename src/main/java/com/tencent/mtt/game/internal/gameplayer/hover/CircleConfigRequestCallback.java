/*
 * Turns RequestDispatcher's outcome into a single CircleConfigResult and passes it to the supplied
 * ValueCallback. Cancel, failure, error and a null response each report result -1000 with a
 * message and a null url. A response reports result 0, with its content as the url.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.model.CircleConfigRequest;
import com.tencent.mtt.game.base.model.PackageResponse;

class CircleConfigRequestCallback implements ResultCallback<CircleConfigRequest, PackageResponse> {
	final CircleConfigManager manager;
	final ValueCallback callback;
	CircleConfigRequestCallback(CircleConfigManager manager,ValueCallback callback){
		this.manager = manager;
		this.callback = callback;
	}
		@Override
		public void onCancelled(CircleConfigRequest info) {
			callback.onReceiveValue(manager.new CircleConfigResult(-1000,"service not available",null));
		}

		@Override
		public void onFailure(CircleConfigRequest info, int flag, String msg) {
			callback.onReceiveValue(manager.new CircleConfigResult(-1000,"wup fail: "+msg,null));
		}

		@Override
		public void onResult(CircleConfigRequest info, PackageResponse response) {
			// A missing response is reported like a network failure, so the callback is still
			// called once.
			if(response==null){
				callback.onReceiveValue(manager.new CircleConfigResult(-1000,"resp empty in response",null));
				return;
			}

			callback.onReceiveValue(manager.new CircleConfigResult(0,"",response.content));
		}

		@Override
		public void onError(CircleConfigRequest info, int code, String msg) {
			callback.onReceiveValue(manager.new CircleConfigResult(-1000,msg,null));
		}
	}
