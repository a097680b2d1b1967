/*
 * Base class for a runnable request task that holds the HTTP request, its response, a listener
 * list and status fields, and passes lifecycle events to the listeners. Listeners register once
 * through addListener. notifyListeners turns an event code into a callback: 0 start, 1 progress, 2
 * pause, 3 resume, and 4 to 6 completion. dispatchEvent replays whatever code is stored in
 * notifyEvent. setConnectionInfo stores the response and records the client's retry count as the
 * session id.
 */
package com.tencent.x5gamesdk.tbs.common.task2;

import com.tencent.x5gamesdk.common.http.HttpClientBase;
import com.tencent.x5gamesdk.common.http.HttpRequest;
import com.tencent.x5gamesdk.common.http.HttpResponse;
import com.tencent.x5gamesdk.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class RequestTask implements Runnable
{
	public byte state = -1;
	protected HttpClientBase sessionInfo;
	protected HttpRequest connection;
	protected HttpResponse connectionInfo;
	protected List listeners;
	protected int priority;
	private int flags = 0;
	private static int instanceCount=1;
	protected int resultCode = -1;
	private boolean done = false;
	private Throwable error = null;
	private Object lock = new Object();
	private String charset = "UTF-8";
	private String tag = "";
	private boolean paused = false;
	public int taskId = 0;
	public byte flag = 0;
	public int count = 0;
	public long timeout = -1;
	public ArrayList pending = new ArrayList();
	public byte notifyEvent = 0;
	protected boolean running = false;
	private boolean cancelled = false;
	private int sessionId;

	public RequestTask()
	{

		// The shared static counter is incremented before it is read, so with its start value of 1
		// the first task gets id 2 and the next gets 3.
		this.taskId = ++this.instanceCount;
	}

	public void setState(byte state_)
	{
		this.state = state_;
	}

	public void setConnectionInfo(HttpResponse response)
	{
		this.connectionInfo= response;
		if (this.sessionInfo != null)
		{
			// The session id is the client's retry count at the moment the response is stored.
			// With no client set it is 0.
			this.sessionId = this.sessionInfo.getRetryCount();
		}else
		{
			this.sessionId = 0;
		}
	}

	public void addListener(TaskListener taskListener)
	{
		if (taskListener == null)
		{
			return;
		}

		if (this.listeners == null)
		{
			// The list is only created on the first non-null add, so every reader must treat a
			// null list as having no listeners.
			this.listeners = new ArrayList(3);
		}
		synchronized (this.listeners)
		{
			for (int i = 0; i < this.listeners.size(); i++)
			{
				TaskListener existingListener = (TaskListener)this.listeners.get(i);
				// Listeners are compared by identity, not equals, so the same instance is never
				// added twice.
				if (existingListener == taskListener)
					return;
			}
			this.listeners.add(taskListener);
		}
	}

	public void setError(Throwable e)
	{

		this.error = e;
	}

	public void notifyListeners(int event)
	{
		if (this.listeners == null)
		{
			return;
		}

		// Codes outside 0 to 6 match no case, so nobody is notified.
		switch (event)
		{
			case 0:
			synchronized (this.listeners)
			{
				TaskListener listener;
				for (Iterator iterator = this.listeners.iterator(); iterator.hasNext();)
				{
					listener = (TaskListener)iterator.next();
					listener.onStart(this);
				}
			}
			return;
			// Events 4, 5 and 6 all reach listeners as onComplete, so a listener cannot tell which
			// of the three codes ended the task.
			case 4:
			case 5:
			case 6:
			// a cancel event (6) only reaches the listeners once the task has been cancelled
			if ((event == 6) && (!this.cancelled))
			{
				return;
			}
			synchronized (this.listeners)
			{
				TaskListener listener;
				if (event == 6)
				{
					LogUtils.debug("Task", this + " notify cancel");
				}
				for (Iterator iterator = this.listeners.iterator(); iterator.hasNext();)
				{
					listener = (TaskListener)iterator.next();
					listener.onComplete(this);
				}
			}
			return;
			case 1:
			synchronized (this.listeners)
			{
				TaskListener listener;
				for (Iterator iterator = this.listeners.iterator(); iterator.hasNext();)
				{
					listener = (TaskListener)iterator.next();
					listener.onProgress(this);
				}
			}
			return;
			case 2:
			synchronized (this.listeners)
			{
				for (Iterator iterator = this.listeners.iterator(); iterator.hasNext();)
				{
					TaskListener listener = (TaskListener)iterator.next();
					listener.onPause(this);
				}
			}
			return;
			case 3:
			synchronized (this.listeners)
			{
				for (Iterator iterator = this.listeners.iterator(); iterator.hasNext();)
				{
					TaskListener listener = (TaskListener)iterator.next();
					listener.onResume(this);
				}
			}
			return;
		}
	}

	public void setCharset(String charset_)
	{
		this.charset = charset_;
	}

	public void setTag(String tag_)
	{
		this.tag = tag_;
	}

	public void setDone(boolean done_)
	{
		this.done = done_;
	}

	public void setKeepAlive(boolean keepAlive)
	{
		// connection must already be set, or this throws a NullPointerException.
		this.connection.setKeepAlive(keepAlive);
	}

	public boolean isDone()
	{
		return this.done;
	}

	public String getErrorMessage()
	{
		if (this.error != null)
		{
			return this.error.toString();
		}
		return "";
	}

	public Throwable getError()
	{
		return this.error;
	}

	public int getTotalBytes()
	{
		// A missing request or response counts as 0 bytes. For example, 300 bytes sent and 1200
		// received give 1500.
		int result =this.connection != null ? this.connection.getByteCount() : 0;
		return result + (this.connectionInfo != null ? this.connectionInfo.getByteCount() : 0);
	}

	public int getSessionId()
	{
		return this.sessionId;
	}

	public String getRequestKey()
	{
		return "";
	}

	public boolean isReusable()
	{
		return true;
	}

	public int getResultCode()
	{
		return this.resultCode;
	}

	public void dispatchEvent()
	{
		// notifyEvent defaults to 0, so if no other code has been stored, dispatching sends
		// onStart.
		notifyListeners(this.notifyEvent);
	}


	public void onStart()
	{
	}

	public void closeConnection()
	{
		// This asks the server to close the connection after this exchange. Like setKeepAlive, it
		// needs connection to be non-null.
		this.connection.setHeader("Connection", "Close");
	}


	public String getCharset()
	{
		return this.charset;
	}
}
