/*
 * Carries a list of PWItemData entries, read and written as one value at tag 0.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

/**
 * 模板url返回数据
 *
 */
public final class PWTemplateRsp extends g {
	/**
	 * 模板的数据项目
	 */
	static ArrayList itemTemplate = new ArrayList();
	public ArrayList items = null;

	static {
		// The one-element list built here when the class loads is passed to every read at tag 0
		// and is shared by all instances.
		PWItemData item = new PWItemData();
		itemTemplate.add(item);
	}

	public PWTemplateRsp() {
	}

	@Override
	public void a(e jceInputStream) {
		this.items = (ArrayList) jceInputStream.a((Object) itemTemplate, 0, true);
	}

	@Override
	public void a(f jceOutputStream) {
		jceOutputStream.a(this.items, 0);
	}
}
