/*
 * Carries the open id, app id and access token for a rebate query, each a string at tags 0, 1 and
 * 2.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class PaymentQueryGradeRebateReq extends g implements Cloneable {
	/**
	 * openId
	 */
	public String openId = "";
	/**
	 * 渠道号
	 */
	public String appId = "";
	/**
	 * accessToken
	 */
	public String accessToken = "";

	public PaymentQueryGradeRebateReq() {
	}

	@Override
	public void a(e jceInputStream) {
		// All three tags are read with true and always written, in the same tag order on both
		// sides.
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
