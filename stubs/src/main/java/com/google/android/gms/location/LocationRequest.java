/* Stand-in for the play-services-location API this app calls (the served 21.0.1 has no LocationRequest() or FusedLocationProviderClient(Activity)): only the members the app calls, answered from android.location.LocationManager. */
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval = 3600000;
    private long fastestInterval = 600000;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    public LocationRequest() {}

    public long getInterval() { return interval; }
    public void setInterval(long millis) { interval = millis; }
    public long getFastestInterval() { return fastestInterval; }
    public void setFastestInterval(long millis) { fastestInterval = millis; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
}
