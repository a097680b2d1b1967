/*
 * Carries a preference sync request: app id, key name, key value, scope and a flags int.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

/**
 * 同步配置请求
 */
public final class PreferencesReq extends g {
	/**
	 * 渠道号
	 */
	public int appId = 0;
	/**
	 * 同步配置键
	 */
	public String keyName = "";
	/**
	 * 同步配置值
	 */
	public String keyValue = "";
	/**
	 * 同步配置作用域
	 */
	public String scope = "";
	/**
	 * 保留字段
	 */
	public int flags = 0;

	/**
	 * 构造
	 */
	public PreferencesReq() {
	}

	/**
	 * 读结构
	 */
	@Override
	public void a(e jceInputStream) {
		// Tag 4 is skipped because flags sits at tag 5 on both read and write. The tag numbers
		// must stay in step between the two methods.
		this.appId = jceInputStream.a(this.appId, 0, true);
		this.keyName = jceInputStream.a(1, false);
		this.keyValue = jceInputStream.a(2, false);
		this.scope = jceInputStream.a(3, false);
		this.flags = jceInputStream.a(this.flags, 5, false);
	}

	/**
	 * 写结构
	 */
	@Override
	public void a(f jceOutputStream) {
		// appId and flags are always written. The three strings are written only when non-null,
		// matching the false passed for tags 1 to 3 on read.
		jceOutputStream.a(this.appId, 0);
		if (this.keyName != null) {
			jceOutputStream.a(this.keyName, 1);
		}

		if (this.keyValue != null) {
			jceOutputStream.a(this.keyValue, 2);
		}

		if (this.scope != null) {
			jceOutputStream.a(this.scope, 3);
		}

		jceOutputStream.a(this.flags, 5);
	}
}
