package com.tencent.x5gamesdk.tbs.common.download.qb;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

/**
 * Starts and cancels the browser download on its own thread, one process at a time: each step runs
 * only while it holds the lock on {@link #lockFile}. Toasts are shown on the thread that creates
 * the manager, which must have a looper.
 */
public class QbDownloadManager
{
	/** The download that the manager drives once it holds the lock. */
	public interface Task
	{
		void setup(boolean isSilent, QbDownloadManager manager, Bundle bundle);

		void onLockFailed();

		void startDownload();

		void cancelDownload();
	}

	final Context context;
	final File lockFile;
	final Task listener;
	private final DownloadHandler handler;
	private final ToastHandler toastHandler;

	public QbDownloadManager(Context context, File lockFile, Task listener)
	{
		// The application context is kept so the manager does not hold an activity alive.
		this.context = context.getApplicationContext();
		this.lockFile = lockFile;
		this.listener = listener;
		HandlerThread thread = new HandlerThread("QBDownloadManager");
		thread.start();
		this.handler = new DownloadHandler(this, thread.getLooper());
		this.toastHandler = new ToastHandler(this);
	}

	public void startDownload(Bundle bundle)
	{
		// What 100 starts and 101 cancels. Both go through one queue on one thread, so a cancel
		// sent after a start runs after it.
		handler.sendMessage(handler.obtainMessage(100, bundle));
	}

	public void cancelDownload()
	{
		handler.sendEmptyMessage(101);
	}

	public void showToast(String content)
	{
		toastHandler.sendMessage(toastHandler.obtainMessage(1000, content));
	}

	static FileOutputStream getLockStream(QbDownloadManager manager, File file)
	{
		try
		{
			// Opening the stream creates or truncates the lock file; null when it cannot be
			// opened.
			return new FileOutputStream(file);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** Null when another process holds the lock. */
	static FileLock acquireLock(QbDownloadManager manager, FileOutputStream fos)
	{
		try
		{
			// tryLock returns at once instead of waiting. It throws if this process already holds
			// the lock, and that is caught as null too.
			return fos.getChannel().tryLock();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	static void releaseLock(QbDownloadManager manager, FileLock lock, FileOutputStream fos)
	{
		try
		{
			// The lock is released before the stream is closed; closing the channel would also
			// release it.
			lock.release();
			fos.close();
		}
		catch (IOException ignored)
		{
		}
	}
}
