/*
 * Stand-in for the Getui push SDK (com.igexin), an outside push service that no registry serves.
 * Only the members the app calls; it behaves as a device on which the Getui service never
 * connects: no client id, no message and no bound alias arrive.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static PushManager sInstance;

    private Class<?> pushServiceClass;
    private Class<?> intentServiceClass;

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    /** Records the app's push service; no Getui connection can be opened from it here. */
    public void initialize(Context context, Class<?> userServiceClass) {
        pushServiceClass = userServiceClass;
    }

    /** Records the service that would receive client ids and messages. */
    public void registerPushIntentService(Context context, Class<?> userIntentServiceClass) {
        intentServiceClass = userIntentServiceClass;
    }

    public Class<?> getPushServiceClass() {
        return pushServiceClass;
    }

    public Class<?> getIntentServiceClass() {
        return intentServiceClass;
    }

    public void stopService(Context context) {
        pushServiceClass = null;
    }

    /** An alias needs a client id from the Getui server, which never comes: not bound. */
    public boolean bindAlias(Context context, String alias) {
        return false;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        return false;
    }
}
