/* Stand-in for the play-services-location API this app calls (the served 21.0.1 has no LocationRequest() or FusedLocationProviderClient(Activity)): only the members the app calls, answered from android.location.LocationManager. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers location calls from the platform LocationManager, not a fused provider: the last
 * location is the newest fix of any enabled provider, and updates come from a single provider.
 */
public class FusedLocationProviderClient {
    private static final Map<LocationCallback, LocationListener> LISTENERS = new ConcurrentHashMap<>();
    private final LocationManager locationManager;

    public FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest fix any enabled provider holds; null when none has one. */
    public Task<Location> getLastLocation() {
        try {
            Location best = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
            return Tasks.forResult(best);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        List<String> enabled = locationManager.getProviders(true);
        if (enabled.isEmpty()) {
            callback.onLocationAvailability(new LocationAvailability(false));
            return Tasks.forResult(null);
        }
        // High accuracy picks GPS if enabled, else network, else the first enabled provider; the
        // request's fastest interval is ignored.
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY && enabled.contains(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER
                : enabled.contains(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : enabled.get(0);
        LocationListener listener = new LocationListener() {
            @Override public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(java.util.Collections.singletonList(location)));
            }
            @Override public void onStatusChanged(String p, int status, Bundle extras) {}
            @Override public void onProviderEnabled(String p) { callback.onLocationAvailability(new LocationAvailability(true)); }
            @Override public void onProviderDisabled(String p) { callback.onLocationAvailability(new LocationAvailability(false)); }
        };
        try {
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener,
                    looper != null ? looper : Looper.getMainLooper());
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        LISTENERS.put(callback, listener);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = LISTENERS.remove(callback);
        if (listener != null) locationManager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
