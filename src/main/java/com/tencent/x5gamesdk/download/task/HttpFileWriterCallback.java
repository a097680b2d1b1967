/*
 * Handles HttpFileWriter's messages on its background thread. Code 1 renames a task's file, 3
 * registers a task in the writer's map, 4 unregisters and releases it, and 2 flushes. Every case
 * returns false, and unknown codes are ignored.
 */
package com.tencent.x5gamesdk.download.task;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.x5gamesdk.common.utils.FileStreams;
import com.tencent.x5gamesdk.core.cache.image.BitmapCache;
import com.tencent.x5gamesdk.database.DownloadDatabase;

import java.util.Iterator;
import java.util.Map;

class HttpFileWriterCallback implements Handler.Callback {
	final HttpFileWriter writer;

	HttpFileWriterCallback(HttpFileWriter writer) {
		this.writer = writer;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			DownloadTask2 task = (DownloadTask2) msg.obj;
			String newName = task.renameRequest.newName;

			if (TextUtils.isEmpty(newName))
				return false;
			String oldName = task.getFileName();

			// The rename is skipped when there is no current name, or the new one matches it
			// ignoring case or resolves to the same path, e.g. "a.apk" to "A.APK".
			if ((oldName == null)
					|| (oldName.equalsIgnoreCase(newName))
					|| (FileStreams.isSamePath(oldName, newName))) {
				return false;
			}
			// The cached icon is read under the old name before setFileName runs, then stored
			// again under the new name so it can still be found.
			Bitmap icon = BitmapCache.get(
					task.getFileName(), task.getFileFolder());
			task.setFileName(newName);
			task.renameRequest.clear();
			if (icon != null) {
				BitmapCache.put(newName, task.getFileFolder(),
						icon);
			}

			// Persists the new filename for this id and sets download_operations to an empty
			// string.
			ContentValues values = new ContentValues();
			values.put("id", Integer.valueOf(task
					.getId()));
			values.put("filename", newName);
			values.put("download_operations", "");
			DownloadDatabase.updateTask(values, true);

			return false;

		case 3:
			task = (DownloadTask2) msg.obj;
			// A duplicate id keeps the task that was registered first.
			if (this.writer.tasks.containsKey(task.getId()))
				return false;

			this.writer.tasks.put(task.getId(),
					task);
			return false;

		case 4:
			task = (DownloadTask2) msg.obj;
			this.writer.tasks.remove(task.getId());
			task.releaseOutput();
			DownloadDatabase.deleteTaskById(task.getId());
			return false;

		case 2:
			this.writer.flushing = true;
			boolean pendingWrites = true;

			// Keep passing over the tasks while any of them still has data to write
			while ((pendingWrites) && (this.writer.tasks != null
					&& (!this.writer.tasks.isEmpty()))) {
				pendingWrites = false;

				Iterator iterator = this.writer.tasks
						.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator
							.next();
					task = (DownloadTask2) entry
							.getValue();
					if (null != task) {
						if (task.hasPendingWrites()) {
							pendingWrites = true;
						}

						// Only tasks that are both finished and fully written are closed and
						// dropped. The outer loop repeats while any task reported pending writes.
						// Removing an entry mid-iteration is allowed by ConcurrentHashMap's weakly
						// consistent iterator.
						if ((task.isFinished()) && (task.isWriteComplete())) {
							task.closeOutput();
							this.writer.tasks.remove(Integer.valueOf(task
									.getId()));
						}
					}
				}
			}

			this.writer.flushing = false;
			return false;
		}

		return false;
	}
}
