/*
 * Answers whether an API name belongs to the game group by looking it up in a static list. init
 * copies the names from getGameApiList into that list, and until it runs isGameApi finds nothing
 * and returns false. Calling init again appends the same names a second time, which does not
 * change any lookup result.
 */
package com.evvenix;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏模块化配置
 * 
 */

public class GameConfiguration {

    private static List<String> sList;

    public static synchronized boolean isGameApi(String apiName) {
	if (sList == null) {
	    sList = new ArrayList<String>();
	}
	// Null and empty names are rejected before the lookup, so they always give false.
	if (TextUtils.isEmpty(apiName)) return false;
	return sList.contains(apiName);
    }

    public static void init() {
	if (sList == null) {
	    sList = new ArrayList<String>();
	}
	sList.addAll(getGameApiList());
    }

    public static List<String> getGameApiList() {
	// A new list is built on every call, so changes a caller makes to the result never reach the
	// static list used by isGameApi.
	List<String> apiList = new ArrayList<String>();

	// 赛事
	apiList.add("competition.newcomments"); // 最新评论
	apiList.add("competition.hotcomments"); // 最热评论
	apiList.add("competition.getmatchteam"); // 赛事战队
	apiList.add("competition.supportmatchteam"); // 赛事战队点赞
	apiList.add("competition.comment");
	apiList.add("competition.commentcount");
	apiList.add("competition.add");
	apiList.add("competition.liveinfo");
	apiList.add("competition.supersubjectlist");
	apiList.add("competition.gettopicbyid");
	apiList.add("competition.complist");
	apiList.add("competition.teamlist");
	apiList.add("competition.playerlist");
	apiList.add("competition.matchlist");
	apiList.add("competition.setmatchnotice");
	apiList.add("competition.getcompschedulecontent");
	apiList.add("competition.phasematchlist");
	apiList.add("competition.match");
	apiList.add("competition.matchresult");
	apiList.add("competition.matchnews");


	// 动态
        apiList.add("dynamic.getchildrencommentslist");
	apiList.add("dynamic.deletecomment");
	apiList.add("dynamic.getcommentslist");
	apiList.add("dynamic.getbyid");
	apiList.add("dynamic.add");
	apiList.add("dynamic.commentadd");
	apiList.add("dynamic.getcurrentlist");
	apiList.add("dynamic.getsquarehotlist");
	return apiList;
    }
}
