/* Stand-in for the play-services-location API this app calls (the served 21.0.1 has no LocationRequest() or FusedLocationProviderClient(Activity)): only the members the app calls, answered from android.location.LocationManager. */
package com.google.android.gms.location;

import android.location.Location;
import java.util.Collections;
import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(Collections.unmodifiableList(locations));
    }

    public List<Location> getLocations() {
        return locations;
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
