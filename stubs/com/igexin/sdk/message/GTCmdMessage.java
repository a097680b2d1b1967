/*
 * Stand-in for the Getui push SDK (com.igexin), an outside push service that no registry serves.
 * Only the members the app calls; it behaves as a device on which the Getui service never
 * connects: no client id, no message and no bound alias arrive.
 */
package com.igexin.sdk.message;

/** The result of a command such as binding an alias. */
public class GTCmdMessage {

    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "GTCmdMessage{action=" + action + "}";
    }
}
