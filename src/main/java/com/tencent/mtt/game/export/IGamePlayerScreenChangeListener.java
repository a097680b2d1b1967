/*
 * Notified with the new screen width and height in pixels.
 */
package com.tencent.mtt.game.export;

public interface IGamePlayerScreenChangeListener {
	public void onScreenChanged(int screenW, int screenH);
}
