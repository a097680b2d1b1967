package com.evvenix.corelib.receiver;

import com.igexin.sdk.PushService;

/**
 * The app's own push service process for Getui: PushInitHelper hands this class to
 * PushManager.initialize, and the SDK runs its connection inside it.
 */
public class GetuiPushService extends PushService {
}
