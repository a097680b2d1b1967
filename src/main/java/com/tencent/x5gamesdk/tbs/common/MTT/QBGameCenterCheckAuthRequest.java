/*
 * Carries open id, app id and access token strings at tags 0, 1 and 2. Each is read with true and
 * written unconditionally in the same order.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBGameCenterCheckAuthRequest extends g {
	public String openId = "";
	public String appId = "";
	public String accessToken = "";

	public QBGameCenterCheckAuthRequest() {
	}

	@Override
	public void a(e jceInputStream) {
		this.openId = jceInputStream.a(0, true);
		this.appId = jceInputStream.a(1, true);
		this.accessToken = jceInputStream.a(2, true);
	}

	@Override
	public void a(f jceOutputStream) {
		jceOutputStream.a(this.openId, 0);
		jceOutputStream.a(this.appId, 1);
		jceOutputStream.a(this.accessToken, 2);
	}
}
