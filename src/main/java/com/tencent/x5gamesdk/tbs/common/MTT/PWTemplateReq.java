/*
 * Holds a template request's version, name, download address, description and two extra strings,
 * and moves them between the jce input and output streams by numbered tag. The read method takes
 * each field from tags 0 to 5, and the write method emits the same tags in the same order.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

/**
 * 模板url请求数据
 *
 */
public final class PWTemplateReq extends g {
	/**
	 * 模板的版本
	 */
	public long version = 0;
	/**
	 * 模板的名字
	 */
	public String templateName = "";
	/**
	 * 模板的下载地址
	 */
	public String templateUrl = "";
	/**
	 * 模板的描述
	 */
	public String templateDesc = "";
	/**
	 * 存放差异化数据的字段
	 */
	public String extraData = "";
	/**
	 * 存放运营统计的字段
	 */
	public String extraInfo = "";

	public PWTemplateReq() {
	}

	@Override
	public void a(e jceInputStream) {
		// Only the version at tag 0 is read with true. Tags 1 to 5 pass false, and these are the
		// same tags the write side may leave out.
		this.version = jceInputStream.a(this.version, 0, true);
		this.templateName = jceInputStream.a(1, false);
		this.templateUrl = jceInputStream.a(2, false);
		this.templateDesc = jceInputStream.a(3, false);
		this.extraData = jceInputStream.a(4, false);
		this.extraInfo = jceInputStream.a(5, false);
	}

	@Override
	public void a(f jceOutputStream) {
		jceOutputStream.a(this.version, 0);
		// A null string is skipped, so its tag is absent from the output. The version at tag 0 is
		// always written.
		if (this.templateName != null) {
			jceOutputStream.a(this.templateName, 1);
		}

		if (this.templateUrl != null) {
			jceOutputStream.a(this.templateUrl, 2);
		}

		if (this.templateDesc != null) {
			jceOutputStream.a(this.templateDesc, 3);
		}

		if (this.extraData != null) {
			jceOutputStream.a(this.extraData, 4);
		}

		if (this.extraInfo != null) {
			jceOutputStream.a(this.extraInfo, 5);
		}

	}
}
