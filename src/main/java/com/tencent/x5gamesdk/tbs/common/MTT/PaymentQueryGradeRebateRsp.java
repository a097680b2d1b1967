/*
 * Holds a rebate query reply: a result code, a message, a list of PaymentGradeRebateInfo entries
 * and three extra strings. Reading and writing walk tags 0 to 5 in one order. The first three
 * fields are read with true and always written. The last three are read with false and written
 * only when non-null.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class PaymentQueryGradeRebateRsp extends g implements Cloneable {
	/**
	 * 结果返回码
	 */
	public int resultCode = 0;
	/**
	 * 失败原因描述
	 */
	public String message = "";
	/**
	 * 返利信息
	 */
	static ArrayList rebateInfos = new ArrayList();
	public ArrayList rebates = null;
	/**
	 * 扩展用
	 */
	public String extraData = "";
	/**
	 * 存储运营统计信息
	 */
	public String extraInfo = "";
	public String extraTag = "";

	static {
		// Puts one PaymentGradeRebateInfo into the shared static list when the class loads. That
		// list is what the read at tag 2 is handed.
		PaymentGradeRebateInfo info = new PaymentGradeRebateInfo();
		rebateInfos.add(info);
	}

	public PaymentQueryGradeRebateRsp() {
	}

	@Override
	public void a(e jceInputStream) {
		this.resultCode = jceInputStream.a(this.resultCode, 0, true);
		this.message = jceInputStream.a(1, true);
		this.rebates = (ArrayList) jceInputStream.a((Object) rebateInfos, 2, true);
		this.extraData = jceInputStream.a(3, false);
		this.extraInfo = jceInputStream.a(4, false);
		this.extraTag = jceInputStream.a(5, false);
	}

	@Override
	public void a(f jceOutputStream) {
		jceOutputStream.a(this.resultCode, 0);
		jceOutputStream.a(this.message, 1);
		jceOutputStream.a(this.rebates, 2);
		// A null extra string leaves its tag, 3, 4 or 5, out of the output.
		if (this.extraData != null) {
			jceOutputStream.a(this.extraData, 3);
		}

		if (this.extraInfo != null) {
			jceOutputStream.a(this.extraInfo, 4);
		}

		if (this.extraTag != null) {
			jceOutputStream.a(this.extraTag, 5);
		}

	}
}
