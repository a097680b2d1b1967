package com.evvenix.component.utils.thread;

/**
 * Handle to a task's result. The task can be cancelled, polled with isDone(), or waited on with
 * waitDone(), and a listener can be told when it is cancelled.
 */
public interface Future<T> {
    /**
     * Cancels the task.
     */
    void cancel();

    /**
     * Returns whether the job has been cancelled.
     */
    boolean isCancelled();

    /**
     * Indicates whether the task is completed.
     */
    boolean isDone();

    /**
     * Returns the wrapped object.
     * 
     * @return the wrapped object
     */
    T get();

    /**
     * Waits till the task is done.
     */
    void waitDone();

    /**
     * Set a listener to listen the cancellation event.
     * 
     * @param listener the listener to receive this event
     */
    void setCancelListener(CancelListener listener);

    /**
     * The interface of the cancel listener.
     */
    public interface CancelListener {
        /**
         * Called the when the job is cancelled
         */
        public void onCancel();
    }
}
