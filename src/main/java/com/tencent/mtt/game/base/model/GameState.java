/*
 * Result holder with a raw items list, an int code, and a message defaulting to empty.
 */
package com.tencent.mtt.game.base.model;

import java.util.ArrayList;

public class GameState {

	public ArrayList items;
	public int code;
	public String message = "";
	
}
