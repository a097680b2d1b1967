/*
 * Holds one rebate entry, with order id, amount, currency and remark, read and written at tags 0
 * to 3 in that order.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class PaymentGradeRebateInfo extends g implements Cloneable {
	/**
	 * OrderId；
	 */
	public String orderId = "";
	/**
	 * 返利额度
	 */
	public long amount = 0;
	/**
	 * 单位
	 */
	public String currency = "";
	/**
	 * 备注
	 */
	public String remark = "";

	public PaymentGradeRebateInfo() {
	}

	@Override
	public void a(e jceInputStream) {
		// All four tags pass true on read. The write method writes every field with no null check,
		// unlike the optional tags in sibling classes.
		this.orderId = jceInputStream.a(0, true);
		this.amount = jceInputStream.a(this.amount, 1, true);
		this.currency = jceInputStream.a(2, true);
		this.remark = jceInputStream.a(3, true);
	}

	@Override
	public void a(f jceOutputStream) {
		jceOutputStream.a(this.orderId, 0);
		jceOutputStream.a(this.amount, 1);
		jceOutputStream.a(this.currency, 2);
		jceOutputStream.a(this.remark, 3);
	}
}
