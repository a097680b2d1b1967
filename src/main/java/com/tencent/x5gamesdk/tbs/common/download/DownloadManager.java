/*
 * Coordinates download tasks on top of DownloadDatabase and DownloadCenter. startDownloadTask
 * validates a request, prepareTask reuses, restarts or replaces the stored task for that URL, and
 * addTask merges the task into an existing record or inserts a new one. Lifecycle changes are made
 * by writing byte state codes onto tasks fetched by id (startTask, cancelTask, resumeTask,
 * removeTask). On creation the singleton registers itself with DownloadCenter. DownloadEvent
 * callbacks are then forwarded to the ObserverRegistry dispatcher, which fans them out by URL. The
 * notify* callbacks go to the TaskListener list.
 */
package com.tencent.x5gamesdk.tbs.common.download;

import android.text.TextUtils;

import com.tencent.x5gamesdk.AppContext;
import com.tencent.x5gamesdk.core.cache.image.BitmapCache;
import com.tencent.x5gamesdk.download.task.DownloadCenter;
import com.tencent.x5gamesdk.download.task.DownloadRequest;
import com.tencent.x5gamesdk.core.download.engine.model.DownloadTask;
import com.tencent.x5gamesdk.common.http.NetworkUtil;
import com.tencent.x5gamesdk.common.utils.LogUtils;
import com.tencent.x5gamesdk.database.DownloadDatabase;
import com.tencent.x5gamesdk.database.DownloadServiceHolder;
import com.tencent.x5gamesdk.task.event.DownloadEvent;
import com.tencent.x5gamesdk.task.event.DownloadObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager implements DownloadObserver, DownloadCenter.DownloadCenterListener, DownloadApi {
	/**
	 * Receiver of the notify* callbacks; every call to it is made while the manager holds the lock
	 * on listeners.
	 */
	public interface TaskListener {
		public void onTaskPrepareStart(DownloadTask task);

		public void onProgress(DownloadTask task, long current, long total);

		public void onTaskCanceled(String url);

		public void onTaskDeleted(DownloadRequest request);
	}

	private static DownloadManager instance;
	/**
	 * TaskListener entries; each notify method locks this list and calls the entries by index up
	 * to the size read under that lock.
	 */
	private List listeners = new LinkedList();

	/**
	 * Subscribes this instance to DownloadCenter both as observer and as listener, so the manager
	 * must exist before center events can reach the ObserverRegistry or the TaskListeners.
	 */
	private DownloadManager() {
		DownloadCenter.getInstance().addObserver(this);
		DownloadCenter.getInstance().addListener(this);
		DownloadServiceHolder.getInstance().init(AppContext.getAppContext());
	}

	/**
	 * Lazily builds the single instance with a second null check inside the class lock, so
	 * concurrent first calls create and register only one manager.
	 */
	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}

	@Override
	public int startDownloadTask(DownloadRequest request) {
		// Rejects a null request, one with neither url nor webUrl, or a url made only of
		// whitespace; e.g. url "   " with webUrl "x" fails the trim test and yields -1.
		if (request == null || (TextUtils.isEmpty(request.url) && TextUtils.isEmpty(request.webUrl))
				|| (!TextUtils.isEmpty(request.url) && TextUtils.isEmpty(request.url.trim()))) {
			LogUtils.info("ZAYTAG", "startDownloadTask url or webUrl is null");
			return -1;
		} else {
			// prepareTask returns null when the stored task has state 11, which also maps to -1
			// here.
			DownloadTask task = prepareTask(request);
			if (task == null) {
				return -1;
			}
			// The request's own listener hears about the prepared task before the id is handed
			// back.
			if (request.listener != null) {
				request.listener.notifyTaskPrepareStart(task);
			}
			return task.getId();
		}
	}

	@Override
	public void cancelTaskById(int id) {
		cancelTask(id);
	}

	@Override
	public void addObserver(DownloadObserver observer) {
		DownloadManager.ObserverRegistry.getInstance().addObserver(observer);
	}

	@Override
	public void notifyTaskPrepareStart(DownloadTask task) {
		LogUtils.debug("ZHDEBUG", "notifyTaskPrepareStart");
		synchronized (listeners) {
			int n = listeners.size();
			for (int i = 0; i < n; ++i) {
				TaskListener x5gamesdkTaskListener = (TaskListener) listeners.get(i);
				x5gamesdkTaskListener.onTaskPrepareStart(task);
			}
		}
	}

	@Override
	public void notifyTaskProgress(DownloadTask task, String url, long downloadSize, long totalSize) {
		synchronized (listeners) {
			int n = listeners.size();
			for (int i = 0; i < n; ++i) {
				TaskListener x5gamesdkTaskListener = (TaskListener) listeners.get(i);
				x5gamesdkTaskListener.onProgress(task, downloadSize, totalSize);
			}
		}
	}

	@Override
	public void notifyTaskCanceled(String taskId) {
		LogUtils.debug("ZHDEBUG", "notifyTaskCanceled");
		synchronized (listeners) {
			int n = listeners.size();
			for (int i = 0; i < n; ++i) {
				TaskListener taskListener = (TaskListener) listeners.get(i);
				taskListener.onTaskCanceled(taskId);
			}
		}
	}

	@Override
	public boolean removeTaskById(int id, boolean deleteFile) {
		// An unknown id gives null, which removeTask turns into false.
		DownloadTask task = DownloadDatabase.queryById(id);
		return removeTask(task, deleteFile);
	}

	public boolean removeTask(DownloadTask task, boolean isDelFile) {
		if (task == null) {
			return false;
		}
		// State 9 is written when the file is to be deleted, 8 otherwise; in both branches the
		// file is then passed to BitmapCache.deleteFile.
		if  (isDelFile) {
			LogUtils.info("ZAYTAG","deleteTask task 1");
			task.setState((byte) 9);
		} else {
			LogUtils.info("ZAYTAG","deleteTask task 2");
			task.setState((byte) 8);
		}

		if (task != null) {
			String directory = task.getDirectory();
			BitmapCache.deleteFile(task.getFileName(),directory);
		}
		return false;
	}

	@Override
	public boolean notifyIfCompleted(String url, DownloadObserver observer) {
		// Returns true only when a stored task exists for the URL and an observer was supplied;
		// that observer alone receives the task as a completion event.
		DownloadTask task = DownloadDatabase.queryExisting(url);
		if (task == null) {
			return false;
		}

		if (observer != null) {
			observer.onTaskCompleted(task);
			return true;
		}

		return false;
	}

	@Override
	public int getTaskIdByUrl(String url) {
		// -1 is the not-found value, the same one startDownloadTask uses for failure.
		DownloadTask task = DownloadDatabase.queryByUrl(url);
		if (task != null) {
			return task.getId();
		}
		return -1;
	}

	/**
	 * isAvailable returns true in this class, so the guard only takes effect in an override; a
	 * found task gets its id set again and state 10.
	 */
	public DownloadTask resumeTask(int id) {
		if (!isAvailable()) {
			return null;
		}
		DownloadTask task = DownloadDatabase.queryById(id);
		if (task != null) {
			task.setId(id);
			task.setState((byte) 10);
		}
		return task;
	}

	DownloadTask prepareTask(DownloadRequest request) {
		if (request == null) {
			return null;
		}
		// First looks for a stored task for the request URL and decides by its state whether to
		// reuse it; a null result or an unmatched state falls through to building a new task.
		DownloadTask task = DownloadDatabase.queryTask(request.url);
		if (task != null) {
			byte state = task.state;

			if (state == 1
					|| state == 2
					|| state == 6 || state == 5
					|| state == 4) {
				// Clears the 0x10000000 bit when the stored task has it and the request does not,
				// e.g. extraFlags 0x10000004 becomes 0x4 and the task is made visible.
				int flag = 0x10000000;
				if ((request.flags & flag) != flag && (task.extraFlags & flag) == flag) {
					task.setVisible(true);
					task.setFlags((task.extraFlags & ~flag), true);
				}

				// State 2 is returned untouched; states 1, 4, 5 and 6 go through startTask, which
				// unpauses the task and moves 4, 5 and 6 to state 0.
				if (state != 2) {
					startTask(task.getId());
				}
				return task;
			} else if (state == 11) {
				task.cancel();
				return null;
			} else if (state == 0) {
				int flag = 0x10000000;
				if ((request.flags & flag) != flag && (task.extraFlags & flag) == flag) {
					task.setVisible(true);
					task.setFlags((task.extraFlags & ~flag), true);
					task.setState((byte) 0);
					return task;
				}
			}
		}

		// An earlier record found by queryExisting is removed together with its file before the
		// new task is built.
		task = DownloadDatabase.queryExisting(request.url);
		if (task != null) {
			removeTaskById(task.getId(), true);
		}

		task = new DownloadTask(AppContext.getAppContext(), request.url, request.fileName, request.directory);

		task.setCreateTime(request.createTime, false);
		task.setVisible(true, false);

		if (!TextUtils.isEmpty(request.header)) {
			task.setHeader(request.header, false);
		}


		// The cookie goes through setHeader as well, after the request header.
		String cookie = request.cookie;
		if (!TextUtils.isEmpty(cookie)) {
			task.setHeader(cookie, false);
		}

		task.setFlags(request.flags, false);
		task.setWifiOnly(true, false);
		int keyFlag = 0x10000000;

		// Without the 0x10000000 bit in the request flags the task is set visible a second time
		// with the one-argument setter.
		if ((request.flags & keyFlag) != keyFlag) {
			task.setVisible(true);
		}

		// addTask may return an already stored task in place of the one just built, so the rest
		// works on whichever it returns.
		task = addTask(task, false);

		// With no network and mobile data not allowed, the task is paused, its stored copy is set
		// to state 11 by cancelTask, and this object is then set to state 6.
		if (!task.isMobileAllowed() && !NetworkUtil.isConnected()) {
			task.setPaused(true, true);
			cancelTask(task.getId());
			task.state = 6;
			LogUtils.info("ZAYTAG", "pause, " + task.getFileName());
		}

		return task;
	}

	public DownloadTask addTask(DownloadTask task, boolean forced) {
		// Only tasks whose id is still -1 are handled; any other task returns null.
		if (task != null && task.getId() == -1) {
			DownloadTask existing = findExistingTask(task);
			if (existing != null) {
				// When the URL is already added, the stored task is widened to match the new one:
				// wifi-only is dropped, the hidden state is lifted, mobile use and silence are
				// set, and the directory is taken over.
				if (existing.isWifiOnly() && !task.isWifiOnly()) {
					existing.setWifiOnly(false, true);
				}

				if (existing.isHidden() && !task.isHidden()) {
					// Masking with 0x7fffffff clears bit 31, e.g. flags 0x80000004 become
					// 0x00000004.
					existing.setFlags(existing.getFlags() & 0x7fffffff, true);
				}
				if (!existing.isMobileAllowed() && task.isMobileAllowed()) {
					// ORs in the value 4 when only the new task allows mobile data.
					existing.setFlags(existing.getFlags() | 4, true);
				}

				if (!existing.isVisible() && task.isVisible()) {
					existing.setSilent(true, true);
				}

				if (task.getDirectory() != null) {
					existing.setDirectory(task.getDirectory(), true);
				}

				// State 3 is the state notifyTaskDeleted reports as completed. Its file is checked
				// on disk: a missing file sends the task through resumeTask (state 10), a present
				// one returns the task unchanged. Tasks in any other state go through startTask.
				if (existing.getState() == 3) {
					String path = existing.getDirectory();
					String name = existing.getFileName();
					File file = new File(path, name);
					if (!file.exists()) {
						LogUtils.info("ZAYTAG","file restart");
						resumeTask(existing.getId());
						return existing;
					}
				} else {
					LogUtils.info("ZAYTAG","file resume");
					startTask(existing.getId());
				}
				return existing;
			}

			// Forced adds keep the creation time already on the task; others are stamped with the
			// current time.
			if (!forced) {
				task.setCreateTime(System.currentTimeMillis(), false);
			}

			// onTaskCreated is only fired when the insert returns something other than -1, yet the
			// task is returned either way.
			if (DownloadDatabase.insert(task) != -1) {
				DownloadCenter.getInstance().getObserver().onTaskCreated(task);
			}

			LogUtils.info("ZAYTAG", "startDownloadTask task added, " + task.getFileName());

			return task;
		}
		return null;
	}

	@Override
	public void onStart() {

	}

	public void removeObserver(DownloadObserver observer) {
		DownloadManager.ObserverRegistry.getInstance().removeObserver(observer);
	}

	@Override
	public void onTaskCompleted(DownloadEvent event) {
		DownloadManager.ObserverRegistry.getInstance().getDispatcher().onTaskCompleted(event);
	}

	@Override
	public void onTaskCreated(DownloadEvent event) {
		DownloadManager.ObserverRegistry.getInstance().getDispatcher().onTaskCreated(event);
	}

	@Override
	public void onTaskFailed(DownloadEvent event) {
		DownloadManager.ObserverRegistry.getInstance().getDispatcher().onTaskFailed(event);
	}

	@Override
	public void onTaskProgress(DownloadEvent event) {
		DownloadManager.ObserverRegistry.getInstance().getDispatcher().onTaskProgress(event);
	}

	@Override
	public void onTaskStarted(DownloadEvent event) {
		DownloadManager.ObserverRegistry.getInstance().getDispatcher().onTaskStarted(event);
	}

	/**
	 * Process-wide holder of one ObserverDispatcher, created on first getInstance under the class
	 * lock.
	 */
	public static class ObserverRegistry {
		/**
		 * Key used for every observer added through this registry, and the fallback list the
		 * dispatcher uses when no key equals the task URL.
		 */
		final String defaultKey = "defaule_url";
		static DownloadManager.ObserverRegistry instance;
		ObserverDispatcher dispatcher = new ObserverDispatcher();

		ObserverRegistry() {
		}

		public static synchronized DownloadManager.ObserverRegistry getInstance() {
			if (instance == null) {
				instance = new DownloadManager.ObserverRegistry();
			}
			return instance;
		}

		/**
		 * Observers added here all share defaultKey, so they receive events for every URL that has
		 * no list of its own.
		 */
		public void addObserver(DownloadObserver observer) {
			this.dispatcher.addObserver(defaultKey, observer);
		}

		public ObserverDispatcher getDispatcher() {
			return dispatcher;
		}

		public void removeObserver(DownloadObserver observer) {
			dispatcher.removeObserver(observer);
		}

		public class ObserverDispatcher implements DownloadObserver {
			/**
			 * Maps a key string to a synchronized list of observers; routing compares the key with
			 * the task URL by equals.
			 */
			ConcurrentHashMap observers = new ConcurrentHashMap();

			/**
			 * Matches by identity and removes the observer from every list it appears in, dropping
			 * a map entry as soon as its list becomes empty.
			 */
			public void removeObserver(DownloadObserver downloadEventTaskObserver) {
				Iterator iterator = observers.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry =  (Map.Entry)iterator.next();
					List<DownloadObserver> observerList =  ((List<DownloadObserver>)entry.getValue());
					synchronized (observerList) {
						Iterator iterator2 = observerList.iterator();
						while (iterator2.hasNext()) {
							DownloadObserver ov = (DownloadObserver)iterator2.next();
							if (downloadEventTaskObserver == ov) {
								iterator2.remove();
								if (observerList.isEmpty()) {
									iterator.remove();
								}
							}
						}
					}
				}
			}

			public void addObserver(String url, DownloadObserver observer) {
				// Locking the map makes the contains-then-put atomic, so two callers adding for a
				// new key cannot each create a list; an observer already in the list is not added
				// twice.
				synchronized (observers) {

					if (observers.containsKey(url)) {
						List observerList = (List) observers.get(url);
						synchronized (observerList) {
							if (!observerList.contains(observer)) {
								observerList.add(observer);
							}
						}
					} else {
						List observerList = Collections.synchronizedList(new ArrayList());
						observerList.add(observer);
						observers.put(url, observerList);
					}

				}
			}

			@Override
			public void onTaskCompleted(DownloadEvent event) {
				LogUtils.info("ZHTAG", "BusinessDownloadEventTaskObserver onTaskCompleted");
				DownloadTask task = (DownloadTask) event;
				String url = task.getUrl();

				boolean b = false;

				// Only the first entry whose key equals the task URL is notified; the loop breaks
				// after it.
				Iterator iterator = observers.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					if (((String) entry.getKey()).equals(url)) {
						b = true;
						List list = (List) entry.getValue();
						synchronized (list) {
							Iterator iterator2 = new ArrayList(list).iterator();
							while (iterator2.hasNext()) {
								try {
									DownloadObserver ob = (DownloadObserver) iterator2.next();
									ob.onTaskCompleted(event);
								} catch (ConcurrentModificationException e) {

								}
							}
						}
						break;
					}
				}

				// The default list is used only when no key matched the URL, so a URL with its own
				// list never reaches the default observers.
				if (!b) {
					List list = (List) observers.get(defaultKey);
					if (list != null) {
						synchronized (list) {
							Iterator iterator2 = new ArrayList(list).iterator();
							while (iterator2.hasNext()) {
								try {
									DownloadObserver ob = (DownloadObserver) iterator2.next();
									ob.onTaskCompleted(event);
								} catch (ConcurrentModificationException e) {

								}
							}
						}
					}
				}
			}

			@Override
			public void onTaskCreated(DownloadEvent event) {
				LogUtils.info("ZHTAG", "BusinessDownloadEventTaskObserver onTaskCreated");
				DownloadTask task = (DownloadTask) event;
				String url = task.getUrl();

				boolean b = false;

				Iterator iterator = observers.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					if (((String) entry.getKey()).equals(url)) {
						b = true;
						List list = (List) entry.getValue();
						synchronized (list) {
							Iterator iterator2 = list.iterator();
							while (iterator2.hasNext()) {
								DownloadObserver ob = (DownloadObserver) iterator2.next();
								ob.onTaskCreated(event);
							}
						}
						break;
					}
				}

				if (!b) {
					List list = (List) observers.get(defaultKey);
					if (list != null) {
						synchronized (list) {
							Iterator iterator2 = list.iterator();
							while (iterator2.hasNext()) {
								DownloadObserver ob = (DownloadObserver) iterator2.next();
								ob.onTaskCreated(event);
							}
						}

					}
				}
			}

			@Override
			public void onTaskFailed(DownloadEvent event) {
				LogUtils.info("ZHTAG", "BusinessDownloadEventTaskObserver onTaskFailed");
				DownloadTask task = (DownloadTask) event;
				String url = task.getUrl();

				boolean b = false;
				Iterator iterator = observers.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					if (((String) entry.getKey()).equals(url)) {
						b = true;
						List list = (List) entry.getValue();
						synchronized (list) {
							Iterator iterator2 = list.iterator();
							while (iterator2.hasNext()) {
								DownloadObserver ob = (DownloadObserver) iterator2.next();
								ob.onTaskFailed(event);
							}
						}
						break;
					}
				}

				if (!b) {
					List list = (List) observers.get(defaultKey);
					if (list != null) {
						synchronized (list) {
							Iterator iterator2 = list.iterator();
							while (iterator2.hasNext()) {
								DownloadObserver ob = (DownloadObserver) iterator2.next();
								ob.onTaskFailed(event);
							}
						}
					}
				}
			}

			@Override
			public void onTaskProgress(DownloadEvent event) {
				DownloadTask task = (DownloadTask) event;
				String url = task.getUrl();

				boolean b = false;
				Iterator iterator = observers.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					if (((String) entry.getKey()).equals(url)) {
						b = true;
						List list = (List) entry.getValue();
						synchronized (list) {
							Iterator iterator2 = list.iterator();
							while (iterator2.hasNext()) {
								DownloadObserver ob = (DownloadObserver) iterator2.next();
								ob.onTaskProgress(event);
							}
						}
						break;
					}
				}

				if (!b) {
					List list = (List) observers.get(defaultKey);
					if (list != null) {
						synchronized (list) {
							Iterator iterator2 = list.iterator();
							while (iterator2.hasNext()) {
								DownloadObserver ob = (DownloadObserver) iterator2.next();
								ob.onTaskProgress(event);
							}
						}
					}
				}
			}

			@Override
			public void onTaskStarted(DownloadEvent event) {
				LogUtils.info("ZHTAG", "BusinessDownloadEventTaskObserver onTaskStarted");
				DownloadTask task = (DownloadTask) event;
				String url = task.getUrl();

				boolean b = false;

				Iterator iterator = observers.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					if (((String) entry.getKey()).equals(url)) {
						b = true;
						List list = (List) entry.getValue();
						synchronized (list) {
							Iterator iterator2 = list.iterator();
							while (iterator2.hasNext()) {
								DownloadObserver ob = (DownloadObserver) iterator2.next();
								ob.onTaskStarted(event);
							}
						}
						break;
					}
				}

				if (!b) {
					List list = (List) observers.get(defaultKey);
					if (list != null) {
						synchronized (list) {
							Iterator iterator2 = list.iterator();
							while (iterator2.hasNext()) {
								DownloadObserver ob = (DownloadObserver) iterator2.next();
								ob.onTaskStarted(event);
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Ignores the -1 id and ids with no stored task; otherwise clears the paused flag.
	 */
	public void startTask(int id) {
		if (id == -1) {
			return;
		}

		if (!isAvailable()) {
			return;
		}

		DownloadTask task = DownloadDatabase.queryById(id);
		if (task == null) {
			return;
		}
		task.setPaused(false, false);

		// Only states 4, 5 and 6 are reset to 0; tasks in other states keep their state and are
		// only unpaused.
		if (task.getState() == 6 || task.getState() == 5
				|| task.getState() == 4) {
			task.setState((byte) 0);
		}
	}

	@Override
	public void onTaskUpdate(String url, int state) {

	}

	@Override
	public void onTaskRemoved(DownloadTask task) {

	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	/**
	 * Writes state 11 onto the stored task, the state prepareTask later treats as cancelled;
	 * returns null for an unknown id.
	 */
	public DownloadTask cancelTask(int id) {

		if (!isAvailable()) {
			return null;
		}
		DownloadTask task = DownloadDatabase.queryById(id);
		if (task != null) {
			task.setState((byte) 11);
		}
		return task;
	}

	public DownloadTask getTaskByUrl(String url) {
		// Uses queryExisting, the same lookup prepareTask uses to find a record to replace.
		return DownloadDatabase.queryExisting(url);
	}

	public DownloadTask findTask(String url) {
		// Uses queryByUrl, the same lookup getTaskIdByUrl uses.
		return DownloadDatabase.queryByUrl(url);
	}

	/**
	 * Gives a File only when both directory and file name are non-empty; otherwise null.
	 */
	public File getTaskFile(DownloadTask task) {
		if (task == null) {
			return null;
		}
		String dir = task.getDirectory();
		String fileName = task.getFileName();
		if (!TextUtils.isEmpty(dir)) {
			if (TextUtils.isEmpty(fileName)) {
				return null;
			}
			return new File(dir, fileName);
		}
		return null;
	}

	/**
	 * Invalid tasks and empty URLs never match; otherwise the lookup is queryAdded on the task
	 * URL.
	 */
	DownloadTask findExistingTask(DownloadTask task) {
		if (task.isInvalid()) {
			return null;
		}

		String url = task.getUrl();
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		LogUtils.info("ZAYTAG", "isTaskAlreadyAdded : " + url);
		return DownloadDatabase.queryAdded(url);
	}

	// 删除回调
	@Override
	public void notifyTaskDeleted(DownloadTask task) {
		// Builds a DownloadRequest snapshot of the deleted task for the listeners; state is fixed
		// at 7 and completed is true only for task state 3.
		LogUtils.debug("ZHDEBUG", "notifyTaskDeleted");
		DownloadRequest downloadRequest = new DownloadRequest();
		downloadRequest.taskId = task.getId();
		downloadRequest.state = 7;
		downloadRequest.completed = (task.getState() == 3);
		downloadRequest.flags = task.getFlags();
		downloadRequest.header = task.getHeader();
		downloadRequest.directory = task.getDirectory();
		downloadRequest.fileName = task.getFileName();
		downloadRequest.url = task.getUrl();
		downloadRequest.code = task.getCode();

		// Every listener receives the same request object, so a change one listener makes is seen
		// by the ones after it.
		synchronized ((Object) listeners) {
			int n = listeners.size();
			for (int i = 0; i < n; ++i) {
				TaskListener listener = (TaskListener) listeners.get(i);
				listener.onTaskDeleted(downloadRequest);
			}
		}

	}
}
