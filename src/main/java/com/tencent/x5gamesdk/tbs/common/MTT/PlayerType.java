/*
 * Defines eight fixed player kinds as constants, each with a code and a display name that toString
 * returns. The private constructor records each constant in a static array at its index. For that
 * reason the array must be declared before the constants, so that it exists when they are built.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import java.io.Serializable;

public final class PlayerType implements Serializable {
	private static PlayerType[] instances = new PlayerType[8];
	public static final PlayerType PAUSE = new PlayerType(0, 0,
			"PLAYER_PAUSE");
	public static final PlayerType STOP = new PlayerType(1, 1, "PLAYER_STOP");
	public static final PlayerType RECOMM = new PlayerType(2, 2,
			"PLAYER_RECOMM");
	public static final PlayerType RIGHT_CORNER = new PlayerType(3, 3,
			"PLAYER_RIGHT_CORNER");
	public static final PlayerType BAR = new PlayerType(4, 4, "PLAYER_BAR");
	public static final PlayerType AD_RECOM = new PlayerType(5, 5,
			"PLAYER_AD_RECOM");
	public static final PlayerType TENCENT = new PlayerType(6, 6,
			"PLAYER_TENCENT");
	public static final PlayerType WEIXIN = new PlayerType(7, 7,
			"PLAYER_WEIXIN");
	private String name = new String();
	private int code;

	/**
	 * index picks the slot in instances, so it must stay within 0 to 7 or the store throws
	 * ArrayIndexOutOfBoundsException. For all eight constants, index and code are equal.
	 */
	private PlayerType(int index, int code, String name) {
		this.name = name;
		this.code = code;
		instances[index] = this;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
