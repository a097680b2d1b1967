/*
 * Periodically persists the progress of tasks whose status is 2 and flushes buffered file writes.
 * On each timer tick, run walks the manager's task holders. For each matching task it refreshes
 * speed, timestamp and progress and writes its record. It then packs the sizes and up to three
 * segment positions into one ContentValues row. All rows are saved together in a single saveAll
 * call before the shared HttpFileWriter is flushed.
 */
package com.tencent.x5gamesdk.download.task;

import android.content.ContentValues;

import com.tencent.x5gamesdk.database.DownloadDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimerTask;

class FlushTimerTask extends TimerTask {
    final DownloadTaskManager taskManager;

    FlushTimerTask(DownloadTaskManager taskManager) {
        super();
        this.taskManager = taskManager;
    }

    /**
     * Persists the progress of every running task and flushes pending file writes.
     */
    @Override
    public void run() {
        Iterator iterator = taskManager.tasks.iterator();
        ArrayList datas = new ArrayList();
        while (iterator.hasNext()) {
            DownloadTask2 task = ((DownloadTask2.Holder) iterator.next()).getTask();
            int taskStatus = task.getStatus();
            // Tasks in any other status are skipped, so their rows keep whatever was last saved.
            if (taskStatus == 2) {
                task.refreshSpeed();
                task.lastUpdateTime = System.currentTimeMillis();
                task.updateProgress();
                task.flushRecord();

                ContentValues values = new ContentValues();
                values.put("id", task.getId());
                values.put("downloadedsize", task.downloadedSize);
                values.put("extend_5", task.extend5);
                SegmentList segments = task.getSegments();
                // Only the first three segments fit the three column groups; any further segments
                // are not stored here.
                if(segments.size() > 0) {
                    Segment segment = segments.get(0);
                    values.put("startpos1", segment.getStartPos());
                    values.put("endpos1", segment.getEndPos());
                    values.put("writepos1", segment.getWritePos());
                } else {
                    // A missing segment is written as start 0, end -1, write 0; for example, a
                    // task with two segments gets these values in the third group.
                    values.put("startpos1", 0);
                    values.put("endpos1", -1);
                    values.put("writepos1", 0);
                }
                if(segments.size() > 1) {
                    Segment segment = segments.get(1);
                    values.put("startpos2", segment.getStartPos());
                    values.put("endpos2", segment.getEndPos());
                    values.put("writepos2", segment.getWritePos());
                } else {
                    values.put("startpos2", 0);
                    values.put("endpos2", -1);
                    values.put("writepos2", 0);
                }
                if(segments.size() > 2) {
                    Segment segment = segments.get(2);
                    values.put("startpos3", segment.getStartPos());
                    values.put("endpos3", segment.getEndPos());
                    values.put("writepos3", segment.getWritePos());
                } else {
                    values.put("startpos3", 0);
                    values.put("endpos3", -1);
                    values.put("writepos3", 0);
                }
                values.put("downloadsize", task.getTotalSize());
                datas.add(values);
            }
        }
        // Rows are collected first and saved in one call, so an empty list is passed when no task
        // has status 2.
        DownloadDatabase.saveAll(datas);

        // The flush runs after the database save on every tick, even when no task was saved.
        HttpFileWriter.getInstance().flush();
    }
}
