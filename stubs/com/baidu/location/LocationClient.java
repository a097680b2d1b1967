/*
 * Stand-in for the Baidu location SDK (com.baidu.location), an outside location service that no
 * registry serves. Only the members the app calls. Without the Baidu service it answers from
 * Android's own network location, when the app may read it and the device knows one.
 */
package com.baidu.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Starts locating: the last location Android knows from the chosen providers is handed to the
     * listeners. Nothing is handed on when the app may not read the location or none is known.
     */
    public void start() {
        started = true;
        BDLocation location = lastKnownLocation();
        if (location == null) {
            return;
        }
        // Listeners get at most one fix, on the caller's thread before start returns; the Baidu
        // SDK delivers fixes asynchronously after start.
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    public void stop() {
        started = false;
    }

    private BDLocation lastKnownLocation() {
        if (context == null) {
            return null;
        }
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        List<String> providers = new ArrayList<String>();
        providers.add(LocationManager.NETWORK_PROVIDER);
        if (option.isOpenGps()) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        for (String provider : providers) {
            try {
                // Only the cached fix is read; no new fix is requested.
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    BDLocation result = new BDLocation();
                    result.setLatitude(location.getLatitude());
                    result.setLongitude(location.getLongitude());
                    result.setAltitude(location.getAltitude());
                    result.setRadius(location.getAccuracy());
                    result.setLocType(LocationManager.GPS_PROVIDER.equals(provider)
                            ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
                    return result;
                }
            } catch (SecurityException e) {
                return null;
            } catch (IllegalArgumentException e) {
                // The device has no such provider.
            }
        }
        return null;
    }
}
