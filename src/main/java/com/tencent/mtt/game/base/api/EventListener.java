/*
 * Receives one event given as a category string and an event string.
 */
package com.tencent.mtt.game.base.api;

public interface EventListener {

	void onEvent(String cate, String event);

}
