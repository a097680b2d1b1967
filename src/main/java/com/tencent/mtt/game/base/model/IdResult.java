package com.tencent.mtt.game.base.model;

public class IdResult {
	/**
	 * "" until set, not null.
	 */
	public String qbId = "";
}
