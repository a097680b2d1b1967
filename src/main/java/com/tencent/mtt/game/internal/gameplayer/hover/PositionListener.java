/*
 * Receives both the old and the new GamePlayerHover state when a position changes.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

public interface PositionListener
{
    /**
     * 菜单位置切换监听
     */
    public void onPositionChanged(GamePlayerHover.HoverState from, GamePlayerHover.HoverState to);

}
