package com.evvenix.crash;

/**
 * Kinds of entries in the app's own log file; the name heads each line.
 */
public enum LogType {
    /**
     * The name is written into each line, so renaming a constant changes the log text.
     */
    CRASH,
    NET_REQUEST
}
