/*
 * Holds a page of PlayerRecomData entries at tag 0 and the token for the next page at tag 1.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class PlayerRecommDataRsp extends g {
	/**
	 * <p>
	 * 推荐列表
	 * </p>
	 */
	static ArrayList recomDataList;
	public ArrayList recomList = null;
	/**
	 * <p>
	 * 下一页的token
	 * </p>
	 */
	public String nextPageToken = "";

	public PlayerRecommDataRsp() {
	}

	@Override
	public void a(e jceInputStream) {
		// The one-element static list is built on the first read rather than when the class loads.
		// After that it is reused by every later read from any instance.
		if (recomDataList == null) {
			recomDataList = new ArrayList();
			PlayerRecomData data = new PlayerRecomData();
			recomDataList.add(data);
		}

		this.recomList = (ArrayList) jceInputStream.a((Object) recomDataList, 0, true);
		this.nextPageToken = jceInputStream.a(1, true);
	}

	@Override
	public void a(f jceOutputStream) {
		jceOutputStream.a(this.recomList, 0);
		jceOutputStream.a(this.nextPageToken, 1);
	}
}
