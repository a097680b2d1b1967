/*
 * Stand-in for the Baidu location SDK (com.baidu.location), an outside location service that no
 * registry serves. Only the members the app calls. Without the Baidu service it answers from
 * Android's own network location, when the app may read it and the device knows one.
 */
package com.baidu.location;

public class BDLocation {

    /** A fix from the network location. */
    public static final int TypeNetWorkLocation = 161;
    /** A fix from GPS. */
    public static final int TypeGpsLocation = 61;

    private double latitude;
    private double longitude;
    private double altitude;
    private float radius;
    private int locType;
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    /** The city needs Baidu's address service; it stays null. */
    public String getCity() {
        return city;
    }
}
