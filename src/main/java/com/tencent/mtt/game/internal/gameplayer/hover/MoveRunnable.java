/*
 * Posted by onHoverClick to run after the snap animation's delay, then reports the snapped
 * position to the button's onDockPosition.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

class MoveRunnable implements Runnable
{
	final HoverButton2 owner;
	final HoverButton2.SnapTarget target;
	MoveRunnable(HoverButton2 owner,HoverButton2.SnapTarget target){
		this.owner = owner;
		this.target = target;
	}
	
    @Override
    public void run()
    {
        owner.onDockPosition(target.targetX, target.targetY);
    }
}
