/* Stand-in for the play-services-location API this app calls (the served 21.0.1 has no LocationRequest() or FusedLocationProviderClient(Activity)): only the members the app calls, answered from android.location.LocationManager. */
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }

    @Override
    public String toString() {
        return "LocationAvailability[isLocationAvailable: " + available + "]";
    }
}
