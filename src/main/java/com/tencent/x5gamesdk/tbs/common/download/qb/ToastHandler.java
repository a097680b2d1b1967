/*
 * Shows a short toast with the manager's context whenever message 1000 arrives carrying a string.
 */
package com.tencent.x5gamesdk.tbs.common.download.qb;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler
{
	final QbDownloadManager manager;

	ToastHandler(QbDownloadManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message message)
	{
		if (message.what == 1000)
		{
			// obj must hold a String, or this cast throws.
			String content = (String)message.obj;
			Toast.makeText(manager.context, content, Toast.LENGTH_SHORT).show();
		}
	}
}
