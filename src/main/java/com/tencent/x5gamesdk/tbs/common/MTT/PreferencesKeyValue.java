/*
 * Holds one key and value string pair at tags 0 and 1. Both are read with false, and each is
 * written only when non-null, so either tag may be missing.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class PreferencesKeyValue extends g {
	/**
	 * 键
	 */
	public String key = "";
	/**
	 * 值
	 */
	public String value = "";

	public PreferencesKeyValue() {
	}

	@Override
	public void a(e jceInputStream) {
		this.key = jceInputStream.a(0, false);
		this.value = jceInputStream.a(1, false);
	}

	@Override
	public void a(f jceOutputStream) {
		if (this.key != null) {
			jceOutputStream.a(this.key, 0);
		}

		if (this.value != null) {
			jceOutputStream.a(this.value, 1);
		}

	}
}
