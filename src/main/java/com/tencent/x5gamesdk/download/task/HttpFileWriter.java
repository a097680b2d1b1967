/*
 * Lazy singleton that moves download-task bookkeeping onto one background HandlerThread.
 * updateFileName, addTask, removeTask and flush post message codes 1, 3, 4 and 2, which
 * HttpFileWriterCallback handles in order on that thread. The tasks map holds the tasks still
 * being written, keyed by id. The flushing flag marks a running flush pass. Every public method
 * calls ensureThread first, so the thread and handler exist before anything is posted.
 */
package com.tencent.x5gamesdk.download.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.tencent.x5gamesdk.database.DownloadDatabase;

import java.util.concurrent.ConcurrentHashMap;

public class HttpFileWriter {
	public static String TAG = "HttpFileWriter";
	static HttpFileWriter instance;
	HandlerThread thread;
	Handler handler = null;
	ConcurrentHashMap tasks = new ConcurrentHashMap();
	boolean flushing = false;

	HttpFileWriter() {
	}

	public static HttpFileWriter getInstance() {
		if (instance == null) {
			instance = new HttpFileWriter();
		}
		return instance;
	}

	public void updateFileName(DownloadTask2 task) {
		ensureThread();
		Message msg = this.handler.obtainMessage();
		msg.what = 1;
		msg.obj = task;
		this.handler.sendMessage(msg);
	}

	public void removeTask(DownloadTask2 task,
			boolean paramBoolean) {
		task.prepareForRemoval();
		DownloadDatabase.deleteTask(task);
		ensureThread();
		if (task == null) {
			return;
		}
		// For an id of -1 no message is posted, but the database delete above has already run.
		if (task.getId() == -1) {
			return;
		}

		Message msg = this.handler.obtainMessage();
		msg.what = 4;
		msg.obj = task;
		this.handler.sendMessage(msg);
	}

	public DownloadTask2 addTask(DownloadTask2 task) {
		ensureThread();
		if (task == null) {
			return null;
		}
		if (task.getId() == -1) {
			return null;
		}
		Message msg = this.handler.obtainMessage();
		msg.what = 3;
		msg.obj = task;
		this.handler.sendMessage(msg);
		return task;
	}

	public void flush() {
		ensureThread();
		// No message is posted while a pass is running, because that pass keeps looping until no
		// task has pending writes.
		if (this.flushing)
			return;
		this.handler.sendEmptyMessage(2);
	}

	public synchronized void ensureThread() {
		if (this.thread != null) {
			return;
		}

		try {
			this.thread = new HandlerThread("httpWriteThread", Process.THREAD_PRIORITY_BACKGROUND);
			if (this.thread != null) {
				this.thread.start();
			}
			this.handler = new Handler(this.thread.getLooper(),
					new HttpFileWriterCallback(this));
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
