/*
 * Stand-in for the Baidu location SDK (com.baidu.location), an outside location service that no
 * registry serves. Only the members the app calls. Without the Baidu service it answers from
 * Android's own network location, when the app may read it and the device knows one.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
