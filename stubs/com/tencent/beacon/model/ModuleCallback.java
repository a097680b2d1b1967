package com.tencent.beacon.model;

/**
 * Stand-in for the beacon analytics SDK's module callback (outside analytics, not served): told
 * when the report module has started.
 */
public interface ModuleCallback {

    void onModuleStarted();
}
