/*
 * Callback contract with one hook per task lifecycle event, each receiving the affected Task.
 */
package com.evvenix.dowaload.multiplex.task;

public interface TaskObserver {

    void onTaskCreated(Task task);

    void onTaskStarted(Task task);

    void onTaskProgress(Task task);

    void onTaskCompleted(Task task);

    void onTaskFailed(Task task);

    void onTaskExtEvent(Task task);
}
