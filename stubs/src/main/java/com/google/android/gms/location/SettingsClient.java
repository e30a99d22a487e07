/* Stand-in for the play-services-location API this app calls (the served 21.0.1 has no LocationRequest() or FusedLocationProviderClient(Activity)): only the members the app calls, answered from android.location.LocationManager. */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    /** Satisfied when a location provider is on; else resolvable by opening the location settings. */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!manager.getProviders(true).isEmpty()) {
            return Tasks.forResult(new LocationSettingsResponse());
        }
        PendingIntent settings = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forException(new ResolvableApiException(
                new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "Location settings are off", settings)));
    }
}
