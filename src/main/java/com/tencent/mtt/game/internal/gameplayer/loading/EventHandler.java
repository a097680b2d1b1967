/*
 * Contract for receiving an integer event code with an untyped parameter object.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

public interface EventHandler {

    public void handleEvent(int eventCode, Object params);
}
