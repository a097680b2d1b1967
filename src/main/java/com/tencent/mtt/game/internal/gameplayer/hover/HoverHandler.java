/*
 * Delivers HoverButton2's delayed auto-hide: the button's constructor binds this handler to the
 * main looper, scheduleAutoHide queues the message, and dockToEdge then runs on the UI thread.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message WHAT_HIDE makes the owner dock to its edge.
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
        if (msg.what == HoverButton2.WHAT_HIDE)
        {
            owner.dockToEdge();
        }

    }
}
