/*
 * Handler bound to the given Looper that forwards two message codes to a DnsWorker: 2001 runs its
 * pending task and 2002 calls handlePending.
 */
package com.tencent.x5gamesdk.common.dns;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ResultHandler extends Handler{

	final DnsWorker manager;

	ResultHandler(DnsWorker worker, Looper looper) {
		super(looper);
		manager = worker;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other message code is ignored.
		switch (msg.what) {
		case 2001:
			// A 2001 message that arrives while no task is pending does nothing.
			if (manager.pendingTask != null) {
				manager.pendingTask.run();
			}
			break;
		case 2002:
			manager.handlePending();
			break;
		}
	}
}
