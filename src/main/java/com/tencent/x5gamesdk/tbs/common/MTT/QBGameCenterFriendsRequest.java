/*
 * Carries open id, app id, access token, a QBGameCenterUserToken and a cursor string at tags 0 to
 * 4. Every field is read with true and written unconditionally.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBGameCenterFriendsRequest extends g {
	/**
	 * This static token is created once, handed to each read at tag 3 and shared by all instances.
	 * The returned object is cast to QBGameCenterUserToken.
	 */
	static QBGameCenterUserToken defaultToken = new QBGameCenterUserToken();
	public String openId = "";
	public String appId = "";
	public String accessToken = "";
	/**
	 * userToken is null until it is assigned, and the write method passes it at tag 3 with no null
	 * check.
	 */
	public QBGameCenterUserToken userToken = null;
	public String cursor = "";

	public QBGameCenterFriendsRequest() {
	}

	@Override
	public void a(e jceInputStream) {
		this.openId = jceInputStream.a(0, true);
		this.appId = jceInputStream.a(1, true);
		this.accessToken = jceInputStream.a(2, true);
		this.userToken = (QBGameCenterUserToken) jceInputStream.a(defaultToken,
				3, true);
		this.cursor = jceInputStream.a(4, true);
	}

	@Override
	public void a(f jceOutputStream) {
		jceOutputStream.a(this.openId, 0);
		jceOutputStream.a(this.appId, 1);
		jceOutputStream.a(this.accessToken, 2);
		jceOutputStream.a(this.userToken, 3);
		jceOutputStream.a(this.cursor, 4);
	}
}
