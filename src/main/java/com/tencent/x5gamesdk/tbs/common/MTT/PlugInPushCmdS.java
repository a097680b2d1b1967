/*
 * Holds a single push command int, read and written at tag 1 rather than tag 0, with false passed
 * on read.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class PlugInPushCmdS extends g implements Cloneable {
	public int pushCmd = 0;

	public PlugInPushCmdS() {
	}

	@Override
	public void a(e jceInputStream) {
		this.pushCmd = jceInputStream.a(this.pushCmd, 1, false);
	}

	@Override
	public void a(f jceOutputStream) {
		jceOutputStream.a(this.pushCmd, 1);
	}
}
