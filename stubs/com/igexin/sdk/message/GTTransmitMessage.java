/*
 * Stand-in for the Getui push SDK (com.igexin), an outside push service that no registry serves.
 * Only the members the app calls; it behaves as a device on which the Getui service never
 * connects: no client id, no message and no bound alias arrive.
 */
package com.igexin.sdk.message;

/** A pass-through message with its payload bytes. */
public class GTTransmitMessage {

    private byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
