/*
 * Resolves the device's country code from its physical location using Google Play location
 * services and the platform Geocoder. getCountryCode calls getLocation. getLocation first checks
 * whether the location settings can be met, then tries the last known location, and falls back to
 * a single fresh location update. The location is then reverse-geocoded to one address.
 * Permission, settings and geocoding failures are reported through onFailure, and the shared
 * shouldPromptForLocation flag makes only the first such failure a prompting exception; later ones
 * become LocationErrorIgnoreException.
 */
package com.cysanix.video.stream.core

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.cysanix.video.stream.core.data.main.MainStreamContract
import logging.Logger
import androidx.core.content.ContextCompat
import java.util.concurrent.Executors

/**
 * Wrapper for fetching location services.
 */
object ICLocationManager {

    /**
     * Starts true and is only ever set to false in this object, after the first permission error,
     * location error or settings dialog, so the user is prompted at most once per process.
     */
    private var shouldPromptForLocation = true

    /**
     * Reports missing permission as LocationPermissionRequiredException the first time and
     * LocationErrorIgnoreException afterwards. The flag is shared with onLocationError and the
     * settings dialog, so an earlier location error also downgrades a later permission error.
     */
    private fun onLocationPermissionError(onFailure: (Throwable) -> Unit) {
        if (shouldPromptForLocation) {
            onFailure.invoke(MainStreamContract.LocationPermissionRequiredException())
            shouldPromptForLocation = false
        } else {
            onFailure.invoke(MainStreamContract.LocationErrorIgnoreException())
        }
    }

    /**
     * Same once-only pattern as onLocationPermissionError, but the first failure is reported as
     * LocationErrorException.
     */
    internal fun onLocationError(onFailure: (Throwable) -> Unit) {
        if (shouldPromptForLocation) {
            onFailure.invoke(MainStreamContract.LocationErrorException())
            shouldPromptForLocation = false
        } else {
            onFailure.invoke(MainStreamContract.LocationErrorIgnoreException())
        }
    }

    /**
     * Get last known Location
     *
     * @param onSuccess callback
     * @param onFailure error callback
     *
     * @see [requestLocationUpdates]
     *
     */
    internal fun getLastLocation(
        activity: Activity,
        onSuccess: (Location?) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        // Only coarse location permission is checked; when it is denied the provider client is
        // never created.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            onLocationPermissionError(onFailure)
        } else {
            // Uses the application context from ICStreamVideo.app rather than the activity.
            // lastLocation can succeed with a null Location when none is cached, and that null is
            // passed straight to onSuccess.
            LocationServices.getFusedLocationProviderClient(ICStreamVideo.app.applicationContext).let {
                it.lastLocation.addOnSuccessListener { location ->
                    onSuccess(location)
                }.addOnFailureListener { e ->
                    onFailure(e)
                }
            }
        }
    }

    /**
     * request a new location update.
     * @param onSuccess callback
     * @param onFailure error callback
     *
     * @see [getLastLocation]
     *
     */
    @SuppressLint("MissingPermission")
    internal fun requestLocationUpdates(
        activity: Activity,
        onSuccess: (Location) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            onLocationPermissionError(onFailure)
        } else {
            val fusedLocationClient = FusedLocationProviderClient(activity)
            // Asks for updates every 10000 ms but accepts them as often as every 5000 ms, at
            // balanced-power accuracy.
            val locationRequest = LocationRequest().apply {
                interval = 10000
                fastestInterval = 5000
                priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            }

            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                object : LocationCallback() {
                    override fun onLocationAvailability(availability: LocationAvailability?) {
                        super.onLocationAvailability(availability)
                        Logger.log(availability.toString())
                    }

                    override fun onLocationResult(locationResult: LocationResult?) {
                        // Unregisters on the first result, so each call delivers at most one
                        // location; a null result is dropped without calling either callback.
                        fusedLocationClient.removeLocationUpdates(this)
                        locationResult?.let {
                            onSuccess(it.lastLocation)
                        }
                    }
                },
                null
            )
        }
    }

    /**
     * attempt to get the current physical location.
     * first tries to find [getLastLocation] before attempting to
     * [requestLocationUpdates]
     *
     * @param onSuccess callback
     * @param onFailure error callback
     */
    private fun getLocation(
        activity: Activity,
        onSuccess: (Location) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        // Uses the same parameters as requestLocationUpdates, here only to ask whether the current
        // device settings can satisfy them.
        val locationRequest = LocationRequest()
        locationRequest.interval = 10000
        locationRequest.fastestInterval = 5000
        locationRequest.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        val client: SettingsClient = LocationServices.getSettingsClient(activity)
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

        // The success listener runs on a newly created single-thread executor, not the main
        // thread, so getLastLocation and both callbacks start from that background thread.
        task.addOnSuccessListener(Executors.newSingleThreadExecutor()) { locationSettingsResponse ->
            Logger.log(locationSettingsResponse.toString())
            // A null last location is not treated as an error; it triggers one fresh update
            // through requestLocationUpdates with the same callbacks.
            getLastLocation(activity, { location ->
                if (location != null) {
                    onSuccess(location)
                } else {
                    // request new location
                    requestLocationUpdates(activity, onSuccess, onFailure)
                }
            }, onFailure)
        }

        // Runs on the main thread. A ResolvableApiException shows the settings dialog the first
        // time; any other failure, or a SendIntentException, goes through onLocationError.
        task.addOnFailureListener { exception ->
            if (exception is ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    // Launches the settings dialog with request code 1001 for the activity's
                    // result handling; neither callback is called here, so the outcome of the
                    // dialog does not reach this method.
                    if (shouldPromptForLocation) {
                        exception.startResolutionForResult(
                            activity,
                            1001
                        )
                        shouldPromptForLocation = false
                    } else {
                        onLocationError(onFailure)
                    }
                } catch (sendEx: IntentSender.SendIntentException) {
                    onLocationError(onFailure)
                }
            } else {
                onLocationError(onFailure)
            }
        }
    }

    /**
     * will attempt to get the current users ISO 3166-1 alpha-2 standard country code,
     * from their physical location.
     *
     * @param activity for [Geocoder]
     * @param onSuccess callback
     * @param onFailure error callback
     */
    fun getCountryCode(activity: Activity, onSuccess: (String) -> Unit, onFailure: (Throwable) -> Unit) {
        getLocation(activity, { location ->
            val addresses = runCatching {
                Geocoder(activity).getFromLocation(
                    location.latitude,
                    location.longitude,
                    1
                )
            }.getOrElse { emptyList() }

            if (addresses.isNotEmpty()) {
                // With maxResults of 1 there is at most one address, and its countryCode is passed
                // on unchanged.
                addresses.first().countryCode.let {
                    onSuccess(it)
                }
            } else {
                onLocationError(onFailure)
            }
        }, onFailure)
    }
}
