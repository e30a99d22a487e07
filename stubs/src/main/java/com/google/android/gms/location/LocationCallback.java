/* Stand-in for the play-services-location API this app calls (the served 21.0.1 has no LocationRequest() or FusedLocationProviderClient(Activity)): only the members the app calls, answered from android.location.LocationManager. */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {}

    public void onLocationAvailability(LocationAvailability availability) {}
}
