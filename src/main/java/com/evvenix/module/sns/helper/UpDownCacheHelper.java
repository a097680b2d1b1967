/*
 * Keeps in-memory, process-wide maps from news detail, news comment and topic ids to an integer
 * action state, each map created lazily on its first add. Lookups return -1 when the map does not
 * exist yet or holds no entry for the id, so callers can tell a cached state from none. The maps
 * are public static HashMaps with no synchronization, and a later add for the same id overwrites
 * the earlier value; nothing persists past the process.
 */
package com.evvenix.module.sns.helper;

import com.evvenix.support.component.util.LogTool;

import java.util.HashMap;
import java.util.Map;

public class UpDownCacheHelper {
	/**
	 * 新闻详情活动状态
	 */
	public static Map<String, Integer> newsDetailActionCacheMap;

	public static void addNewsDetailActionData(String newsDetailId, int actionData) {
		if (newsDetailActionCacheMap == null) {
			newsDetailActionCacheMap = new HashMap<String, Integer>();
		}
		LogTool.e("UpDownCacheHelper", "addNewsDetailActionData id=" + newsDetailId + ",actionData=" + actionData);
		// Autoboxes the int; a repeated id replaces its previous state.
		newsDetailActionCacheMap.put(newsDetailId, actionData);
	}

	public static int getNewsDetailCacheAction(String newsDetailId) {
		// -1 stands for no cached state for this id.
		int cacheAction = -1;
		if (newsDetailActionCacheMap != null) {
			if (newsDetailActionCacheMap.containsKey(newsDetailId)) {
				// The containsKey check before get matters: unboxing the null that get returns for
				// a missing id would throw NullPointerException.
				cacheAction = newsDetailActionCacheMap.get(newsDetailId);
				LogTool.e("UpDownCacheHelper", "getNewsDetailCacheAction id=" + newsDetailId + ",action=" + cacheAction);
			}
		}
		return cacheAction;
	}

	/**
	 * 新闻评论活动状态
	 */
	public static Map<String, Integer> newsCommentActionCacheMap;

	public static void addNewsCommemtActionData(String commemntId, int actionData) {
		if (newsCommentActionCacheMap == null) {
			newsCommentActionCacheMap = new HashMap<String, Integer>();
		}
		LogTool.e("UpDownCacheHelper", "addNewsCommemtActionData id=" + commemntId + ",actionData=" + actionData);
		newsCommentActionCacheMap.put(commemntId, actionData);
	}

	public static int getNewsCommentCacheUpAction(String commentId) {
		int cacheAction = -1;
		if (newsCommentActionCacheMap != null) {
			if (newsCommentActionCacheMap.containsKey(commentId)) {
				cacheAction = newsCommentActionCacheMap.get(commentId);
				LogTool.e("UpDownCacheHelper", "getNewsCommentCacheUpAction id=" + commentId + ",action=" + cacheAction);
			}
		}
		return cacheAction;
	}

	/**
	 * 话题活动状态
	 */
	public static Map<String, Integer> topicActionCacheMap;

	public static void addTopicActionData(String topicId, int actionData) {
		if (topicActionCacheMap == null) {
			topicActionCacheMap = new HashMap<String, Integer>();
		}
		LogTool.e("UpDownCacheHelper", "addTopicActionData id=" + topicId + ",actionData=" + actionData);
		topicActionCacheMap.put(topicId, actionData);
	}

	public static int getTopicCacheUpAction(String topicId) {
		int action = -1;
		if (topicActionCacheMap != null) {
			if (topicActionCacheMap.containsKey(topicId)) {
				action = topicActionCacheMap.get(topicId);
				LogTool.e("UpDownCacheHelper", "getTopicCacheUpAction id=" + topicId + ",action=" + action);
			}
		}
		return action;
	}
}
