/*
 * Carries a recommendation request: user id, guid, last-visit timestamp, last-fetch time and scene
 * id at tags 0 to 4. Every field is read with true and always written.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class PlayerRecomDataReq extends g {
	/**
	 * qq号
	 */
	public String userId = "";
	/**
	 * guid
	 */
	public String guid = "";
	/**
	 * 最后一次访问时间
	 */
	public long timestamp = 0L;
	/**
	 * 最后一次拉取时间
	 */
	public long lastTime = -1L;
	public String sceneId = "";

	public PlayerRecomDataReq() {
	}

	@Override
	public void a(e jceInputStream) {
		this.userId = jceInputStream.a(0, true);
		this.guid = jceInputStream.a(1, true);
		// lastTime starts at -1 rather than 0, so an instance whose lastTime was never set writes
		// -1 at tag 3.
		this.timestamp = jceInputStream.a(this.timestamp, 2, true);
		this.lastTime = jceInputStream.a(this.lastTime, 3, true);
		this.sceneId = jceInputStream.a(4, true);
	}

	@Override
	public void a(f jceOutputStream) {
		jceOutputStream.a(this.userId, 0);
		jceOutputStream.a(this.guid, 1);
		jceOutputStream.a(this.timestamp, 2);
		jceOutputStream.a(this.lastTime, 3);
		jceOutputStream.a(this.sceneId, 4);
	}
}
