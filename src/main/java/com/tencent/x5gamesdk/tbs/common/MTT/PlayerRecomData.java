/*
 * Pairs a recommended entity id with a weight, both ints, at tags 0 and 1.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class PlayerRecomData extends g {
	/**
	 * 推荐实体id
	 */
	public int recomId = 0;
	/**
	 * 权重
	 */
	public int weight = 0;

	public PlayerRecomData() {
	}

	@Override
	public void a(e jceInputStream) {
		// Both tags are read with true and always written.
		this.recomId = jceInputStream.a(this.recomId, 0, true);
		this.weight = jceInputStream.a(this.weight, 1, true);
	}

	@Override
	public void a(f jceOutputStream) {
		jceOutputStream.a(this.recomId, 0);
		jceOutputStream.a(this.weight, 1);
	}
}
