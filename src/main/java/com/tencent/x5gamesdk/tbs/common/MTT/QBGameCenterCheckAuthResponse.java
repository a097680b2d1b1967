/*
 * Holds a QBGameCenterProxyResult at tag 0 and an int return code at tag 1, both read with true
 * and always written.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBGameCenterCheckAuthResponse extends g {
	/**
	 * This single static QBGameCenterProxyResult is built when the class loads and passed to every
	 * read at tag 0. The returned object is cast to that type.
	 */
	static QBGameCenterProxyResult defaultResult = new QBGameCenterProxyResult();
	/**
	 * result
	 */
	public QBGameCenterProxyResult result = null;
	/**
	 * ret
	 */
	public int retCode = 0;

	public QBGameCenterCheckAuthResponse() {
	}

	@Override
	public void a(e jceInputStream) {
		this.result = (QBGameCenterProxyResult) jceInputStream.a(defaultResult,
				0, true);
		this.retCode = jceInputStream.a(this.retCode, 1, true);
	}

	@Override
	public void a(f jceOutputStream) {
		jceOutputStream.a(this.result, 0);
		jceOutputStream.a(this.retCode, 1);
	}
}
