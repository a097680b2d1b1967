/*
 * Holds a result code at tag 0 and an optional list of PreferencesKeyValue pairs at tag 1.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

/**
 * 同步配置响应
 */
public final class PreferencesRsp extends g {
	/**
	 * 结果返回码
	 */
	public int resultCode = 0;
	/**
	 * 返回的键值数组
	 */
	static ArrayList keyValueTemplates;
	public ArrayList keyValues = null;

	/**
	 * 构造
	 */
	public PreferencesRsp() {
	}

	/**
	 * 读结构
	 */
	@Override
	public void a(e jceInputStream) {
		this.resultCode = jceInputStream.a(this.resultCode, 0, true);
		// The one-element list passed to the tag 1 read is built on the first read and then shared
		// by all instances.
		if (keyValueTemplates == null) {
			keyValueTemplates = new ArrayList();
			PreferencesKeyValue keyValue = new PreferencesKeyValue();
			keyValueTemplates.add(keyValue);
		}

		this.keyValues = (ArrayList) jceInputStream.a((Object) keyValueTemplates, 1, false);
	}

	/**
	 * 写结构
	 */
	@Override
	public void a(f jceOutputStream) {
		jceOutputStream.a(this.resultCode, 0);
		// keyValues starts as null, and a null list is not written, which leaves tag 1 absent.
		if (this.keyValues != null) {
			jceOutputStream.a(this.keyValues, 1);
		}

	}
}
