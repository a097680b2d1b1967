package com.evvenix.anzoplayer.utils;

/**
 * The player's name for the app's log helper: the same static e/d/i methods, the same switch.
 */
public class LogTool extends com.evvenix.support.component.util.LogTool {
}
