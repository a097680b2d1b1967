/*
 * Callback for a minimize-button click, carrying an int action code.
 */
package com.tencent.mtt.game.export;

public interface IGamePlayerMinButtonClickListener {
	void onMinButtonClick(int clickAction);
}
