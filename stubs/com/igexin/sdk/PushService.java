/*
 * Stand-in for the Getui push SDK (com.igexin), an outside push service that no registry serves.
 * Only the members the app calls; it behaves as a device on which the Getui service never
 * connects: no client id, no message and no bound alias arrive.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The app-side push service that Getui runs in; nothing connects to it here. */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
