/*
 * Stand-in for the Baidu location SDK (com.baidu.location), an outside location service that no
 * registry serves. Only the members the app calls. Without the Baidu service it answers from
 * Android's own network location, when the app may read it and the device knows one.
 */
package com.baidu.location;

public class LocationClientOption {

    public static final int NetWorkFirst = 2;
    public static final int GpsFirst = 1;

    private String prodName;
    private boolean openGps;
    private int priority = NetWorkFirst;
    private String addrType;
    private boolean cacheDisabled;

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Unused here; in the Baidu SDK "all" adds the city.
     */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }
}
