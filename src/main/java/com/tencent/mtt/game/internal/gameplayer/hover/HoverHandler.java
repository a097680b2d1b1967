package com.tencent.mtt.game.internal.gameplayer.hover;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message what 1 matches WHAT_HIDE and makes the owner dock to its edge.
 */
class HoverHandler extends Handler
{
	final HoverButton2 owner;
	
	HoverHandler(HoverButton2 owner,Looper looper){
		super(looper);
		this.owner = owner;
	}
	
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // This value must stay equal to HoverButton2.WHAT_HIDE.
        if (msg.what == 1)
        {
            owner.dockToEdge();
        }

    }
}
