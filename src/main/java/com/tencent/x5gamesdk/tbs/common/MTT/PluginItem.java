/*
 * Holds fourteen fields of a plugin record, including id, name, version, download url, md5, type,
 * size, priority, status, flags, icon url, description, package name and extra info, at tags 0 to
 * 13. The read and write methods walk the tags in the same order.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class PluginItem extends g {
	public int pluginId = 0;
	public String pluginName = "";
	public String pluginVersion = "";
	public String pluginUrl = "";
	public String pluginMd5 = "";
	public int pluginType = 0;
	/**
	 * pluginSize is an int, so it cannot hold a value above Integer.MAX_VALUE.
	 */
	public int pluginSize = 0;
	public int priority = 0;
	public int status = 0;
	public int flags = 0;
	public String iconUrl = "";
	public String description = "";
	public String packageName = "";
	public String extInfo = "";

	public PluginItem() {
	}

	@Override
	public void a(e jceInputStream) {
		// Tags 0 to 12 are read with true. Only extInfo at tag 13 passes false.
		this.pluginId = jceInputStream.a(this.pluginId, 0, true);
		this.pluginName = jceInputStream.a(1, true);
		this.pluginVersion = jceInputStream.a(2, true);
		this.pluginUrl = jceInputStream.a(3, true);
		this.pluginMd5 = jceInputStream.a(4, true);
		this.pluginType = jceInputStream.a(this.pluginType, 5, true);
		this.pluginSize = jceInputStream.a(this.pluginSize, 6, true);
		this.priority = jceInputStream.a(this.priority, 7, true);
		this.status = jceInputStream.a(this.status, 8, true);
		this.flags = jceInputStream.a(this.flags, 9, true);
		this.iconUrl = jceInputStream.a(10, true);
		this.description = jceInputStream.a(11, true);
		this.packageName = jceInputStream.a(12, true);
		this.extInfo = jceInputStream.a(13, false);
	}

	@Override
	public void a(f jceOutputStream) {
		// Tags 0 to 12 are written with no null check, in the same order they are read.
		jceOutputStream.a(this.pluginId, 0);
		jceOutputStream.a(this.pluginName, 1);
		jceOutputStream.a(this.pluginVersion, 2);
		jceOutputStream.a(this.pluginUrl, 3);
		jceOutputStream.a(this.pluginMd5, 4);
		jceOutputStream.a(this.pluginType, 5);
		jceOutputStream.a(this.pluginSize, 6);
		jceOutputStream.a(this.priority, 7);
		jceOutputStream.a(this.status, 8);
		jceOutputStream.a(this.flags, 9);
		jceOutputStream.a(this.iconUrl, 10);
		jceOutputStream.a(this.description, 11);
		jceOutputStream.a(this.packageName, 12);
		// extInfo is the only field the write side checks for null. When it is null, tag 13 is
		// left out.
		if (this.extInfo != null) {
			jceOutputStream.a(this.extInfo, 13);
		}

	}
}
