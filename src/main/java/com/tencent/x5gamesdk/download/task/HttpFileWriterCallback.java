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

/**
 * Every message runs on the writer thread, and the shown code changes tasks only here. Returning
 * false lets the Handler's own handleMessage run afterwards.
 */
class HttpFileWriterCallback implements Handler.Callback {
	final HttpFileWriter writer;

	HttpFileWriterCallback(HttpFileWriter paramHttpFileWriter) {
		this.writer = paramHttpFileWriter;
	}

	@Override
	public boolean handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 1:
			DownloadTask2 localDownloadTask2 = (DownloadTask2) paramMessage.obj;
			String str1 = localDownloadTask2.renameRequest.newName;

			// A rename is dropped, with its request left as is, when the new name is empty or
			// matches the current one ignoring case or as the same path.
			if (TextUtils.isEmpty(str1))
				return false;
			String str2 = localDownloadTask2.getFileName();

			if ((str2 == null)
					|| (str2.equalsIgnoreCase(str1))
					|| (FileStreams.isSamePath(str2, str1))) {
				return false;
			}
			// The icon is read under the old name before renaming, then stored again under the new
			// name so it follows the file.
			Bitmap localBitmap = BitmapCache.get(
					localDownloadTask2.getFileName(), localDownloadTask2.getFileFolder());
			localDownloadTask2.setFileName(str1);
			localDownloadTask2.renameRequest.clear();
			if (localBitmap != null) {
				BitmapCache.put(str1, localDownloadTask2.getFileFolder(),
						localBitmap);
			}

			ContentValues localContentValues = new ContentValues();
			localContentValues.put("id", Integer.valueOf(localDownloadTask2
					.getId()));
			localContentValues.put("filename", str1);
			// The stored download operations are cleared in the same update as the new filename.
			localContentValues.put("download_operations", "");
			DownloadDatabase.updateTask(localContentValues, true);

			return false;

		case 3:
			localDownloadTask2 = (DownloadTask2) paramMessage.obj;
			// Adding an id already present keeps the first task object.
			if (this.writer.tasks.containsKey(localDownloadTask2.getId()))
				return false;

			this.writer.tasks.put(localDownloadTask2.getId(),
					localDownloadTask2);
			return false;

		case 4:
			localDownloadTask2 = (DownloadTask2) paramMessage.obj;
			this.writer.tasks.remove(localDownloadTask2.getId());
			// The map entry, the open output and the database row for this id are all dropped.
			localDownloadTask2.releaseOutput();
			DownloadDatabase.deleteTaskById(localDownloadTask2.getId());
			return false;

		case 2:
			this.writer.flushing = true;
			boolean bool = true;

			// Keep passing over the tasks while any of them still has data to write
			while ((bool) && (this.writer.tasks != null
					&& (!this.writer.tasks.isEmpty()))) {
				// Reset each pass. The loop ends when a pass finds no pending writes or the map is
				// empty.
				bool = false;

				Iterator localIterator = this.writer.tasks
						.entrySet().iterator();
				while (localIterator.hasNext()) {
					Map.Entry localEntry = (Map.Entry) localIterator
							.next();
					localDownloadTask2 = (DownloadTask2) localEntry
							.getValue();
					if (null != localDownloadTask2) {
						if (localDownloadTask2.hasPendingWrites()) {
							bool = true;
						}

						// Only finished tasks whose writes are complete get closed and dropped.
						// ConcurrentHashMap lets them be removed while iterating.
						if ((localDownloadTask2.isFinished()) && (localDownloadTask2.isWriteComplete())) {
							localDownloadTask2.closeOutput();
							this.writer.tasks.remove(Integer.valueOf(localDownloadTask2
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
