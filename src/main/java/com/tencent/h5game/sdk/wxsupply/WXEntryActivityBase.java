/*
 * Passes each launch or re-delivered intent to the shared BuiltinWXAPIProxy instance, if one
 * exists, then finishes the activity.
 */
package com.tencent.h5game.sdk.wxsupply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXEntryActivityBase extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BuiltinWXAPIProxy proxy = BuiltinWXAPIProxy.getInstance();
		if (proxy != null) {
			proxy.handleIntent(getIntent());
		}

		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without this, getIntent would still return the intent that first launched the activity,
		// and the proxy would handle stale data.
		setIntent(intent);
		BuiltinWXAPIProxy proxy = BuiltinWXAPIProxy.getInstance();
		if (proxy != null) {
			proxy.handleIntent(getIntent());
		}

		// Finishes whether or not a proxy exists.
		finish();
	}

}
