/*
 * Holds one public shared constant, a buffer size fixed at 4096.
 */
package com.evvenix.dowaload.multiplex.task;

public class TaskSetting {
    public  static final int BUFFER_SIZE = 4096;
}
