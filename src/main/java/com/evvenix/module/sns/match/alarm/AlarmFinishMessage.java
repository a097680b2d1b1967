/*
 * Event object for the event bus, posted when a match reminder alarm has fired.
 */
package com.evvenix.module.sns.match.alarm;

public class AlarmFinishMessage {
    private boolean isAlarm;

    public boolean isAlarm() {
        return isAlarm;
    }

    public void setAlarm(boolean alarm) {
        isAlarm = alarm;
    }
}
