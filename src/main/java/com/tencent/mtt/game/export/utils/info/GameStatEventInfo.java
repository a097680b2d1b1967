/*
 * Carries one statistics event. Each static factory creates an instance, sets eventType and stamps
 * eventResult with 0 for success, 1 for error, 2 for trigger, 3 for cost or 4 for other, filling
 * only the fields that kind uses. Fields a factory does not touch keep their defaults, so callers
 * can read -100 as unset for the numeric fields, and 0 or an empty string for extraErrCode and the
 * text fields.
 */
package com.tencent.mtt.game.export.utils.info;

public class GameStatEventInfo {
	public String gameId = ""; 
	
	/**
	 * -100 marks a numeric field that was never set; extraErrCode instead defaults to 0.
	 */
	public int loginType = -100; 
	
	public int shareItem = -100; 
	
	public int eventType = -100; 
	
	public int eventResult = -100; 
	
	public int errorCode = -100; 
	
	public int extraErrCode = 0; 
	
	public int phase = -100;
	
	public long cost = -100;
	
	public String qbopenid = "";

	public String expand = "";

	public String pluginVer = "";
	
	public String engineName = "";

	@Deprecated
	public boolean mIsSync;

	// 创建成功事件的快捷方法
	public static GameStatEventInfo createSuccessStatEvent(int eventType) {
		// Passes -100L, which equals the default cost, so the result matches a success event with
		// no cost recorded. The long literal selects the (int, long) overload.
		return createSuccessStatEvent(eventType, -100L);
	
	}

	// 创建成功事件的快捷方法
	public static GameStatEventInfo createSuccessStatEvent(int eventType, String expand, int phase, long cost) {
		GameStatEventInfo info = new GameStatEventInfo();
		info.eventType = eventType;
		info.eventResult = 0;
		info.expand = expand;
		info.phase = phase;
		info.cost = cost;
		return info;
	}
	
	// 创建成功事件的快捷方法
	public static GameStatEventInfo createSuccessStatEvent(int eventType, long cost) {
		GameStatEventInfo info = new GameStatEventInfo();
		info.eventType = eventType;
		info.eventResult = 0;
		info.cost = cost;
		return info;
	}

	// 创建成功事件的快捷方法
	public static GameStatEventInfo createSuccessStatEvent(int eventType, int phase, long cost) {
		GameStatEventInfo info = new GameStatEventInfo();
		info.eventType = eventType;
		info.eventResult = 0;
		info.phase = phase;
		info.cost = cost;
		return info;
	}

	// 创建失败事件的快捷方法
	public static GameStatEventInfo createErrorStatEvent(int eventType, int errorCode) {
		// The 0 and the empty string passed here equal the defaults, and phase and cost stay at
		// -100.
		return createErrorStatEvent(eventType, errorCode, 0, "");
	}

	// 创建失败事件的快捷方法
	public static GameStatEventInfo createErrorStatEvent(int eventType, int errorCode, int phase, long cost) {
		return createErrorStatEvent(eventType, errorCode, 0, "", phase, cost);
	}

	// 创建失败事件的快捷方法
	public static GameStatEventInfo createErrorStatEvent(int eventType, int errorCode, int extraErrCode, String expand) {
		GameStatEventInfo info = new GameStatEventInfo();
		info.eventType = eventType;
		info.eventResult = 1;
		info.errorCode = errorCode;
		info.extraErrCode = extraErrCode;
		info.expand = expand;
		return info;
	}

	// 创建失败事件的快捷方法
	public static GameStatEventInfo createErrorStatEvent(int eventType, int errorCode, int extraErrCode, String expand, int phase, long cost) {
		GameStatEventInfo info = new GameStatEventInfo();
		info.eventType = eventType;
		info.eventResult = 1;
		info.errorCode = errorCode;
		info.extraErrCode = extraErrCode;
		info.expand = expand;
		info.phase = phase;
		info.cost = cost;
		return info;
	}

	// 创建触发事件的快捷方法
	public static GameStatEventInfo createTriggerStatEvent(int eventType) {
		GameStatEventInfo info = new GameStatEventInfo();
		info.eventType = eventType;
		info.eventResult = 2;
		return info;
	}

	// 创建耗时事件的快捷方法
	public static GameStatEventInfo createCostStatEvent(int eventType, int phase, long cost) {
		// A cost event leaves errorCode at -100, so only phase and cost describe it.
		GameStatEventInfo info = new GameStatEventInfo();
		info.eventType = eventType;
		info.eventResult = 3;
		info.phase = phase;
		info.cost = cost;
		return info;
	}
	
	// 其他情况的事件的快捷方法
	public static GameStatEventInfo createOtherStatEvent(int eventType, int phase) {
		GameStatEventInfo info = new GameStatEventInfo();
		info.eventType = eventType;
		// This factory leaves cost at -100, unlike createCostStatEvent.
		info.eventResult = 4;
		info.phase = phase;
		return info;
	}
	
}
