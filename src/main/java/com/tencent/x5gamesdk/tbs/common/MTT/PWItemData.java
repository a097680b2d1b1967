package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

/**
 * One template item of a template answer: its name, download URL and version, as a template
 * request names them.
 */
public final class PWItemData extends g {
	public String templateName = "";
	public String templateUrl = "";
	public long version = 0;

	public PWItemData() {
	}

	@Override
	public void a(e jceInputStream) {
		this.templateName = jceInputStream.a(0, true);
		this.templateUrl = jceInputStream.a(1, true);
		this.version = jceInputStream.a(this.version, 2, false);
	}

	@Override
	public void a(f jceOutputStream) {
		// Each field goes out under the number it is read with (0 name, 1 URL, 2 version); change
		// both sides together.
		jceOutputStream.a(this.templateName, 0);
		jceOutputStream.a(this.templateUrl, 1);
		jceOutputStream.a(this.version, 2);
	}
}
