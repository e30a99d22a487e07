/*
 * Companion-object helpers that a main streaming screen calls to turn presenter results into UI:
 * location lookup and a running-service check wrapped as RxJava Singles, errors turned into alert
 * dialogs or log entries, and playback started by binding an audio service or launching a player
 * activity with extras. One static progressDialog is shared across calls. onRequestingLogin shows
 * it, and onLoginSuccess or onLoginError later dismisses it. stopAudio expects the same
 * ServiceConnection that onPlayLiveAudioSuccess bound.
 */
package com.cysanix.video.stream.ui.main.view

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.app.ActivityManager
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import app.auth.AuthManager
import app.auth.support.NetworkException
import com.cysanix.auth.ui.ICAuthUi
import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.ICLocationManager
import com.cysanix.video.stream.core.ICStreamSdk
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.cysanix.video.stream.ui.service.StreamAudioService
import com.cysanix.video.stream.ui.video.StreamSdkPlayerActivity
import com.cysanix.video.stream.ui.video.StreamVideoActivity
import android.app.ProgressDialog.show as showProgressDialog
import io.reactivex.Single
import logging.Logger

class MainStreamViewExtension {
    companion object {
        /**
         * Holds at most one login progress dialog for all callers, and keeps the Context it was
         * shown with until it is replaced.
         */
        private var progressDialog: ProgressDialog? = null

        /**
         * Adapts the callback-based country lookup to a Single, so whichever callback fires first
         * settles it.
         */
        fun getCountryCode(activity: FragmentActivity) = Single.create<String> { emitter ->
            ICLocationManager.getCountryCode(activity,
                onSuccess = { countryCode -> emitter.onSuccess(countryCode) },
                onFailure = { error -> emitter.onError(error) })
        }

        fun isAudioPlaying(activity: FragmentActivity) = Single.create<Boolean> { emitter ->
            val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Passing Integer.MAX_VALUE as the limit asks for every running service the system
            // will report, matched by fully qualified class name.
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (StreamAudioService::class.java.name == service.service.className) {
                    emitter.onSuccess(true)
                    // Leaving the create block on the first match ends the loop, so the Single
                    // emits exactly once.
                    return@create
                }
            }
            // Reached only when no running service matches, including when the list is empty.
            emitter.onSuccess(false)
        }

        fun onCheckAudioStatusError(throwable: Throwable) {
            Logger.logError(throwable)
        }

        /**
         * By default prompt requests the permission from this activity. A caller can pass another
         * prompt so that a different screen receives the permission result.
         */
        fun onCheckLiveCoverageError(activity: FragmentActivity, throwable: Throwable, prompt: () -> Unit = { promptForLocation(activity) }) {
            // Three outcomes: missing permission gets an explanation and then the prompt, a
            // location failure gets an information dialog, and any other error is only logged with
            // no UI.
            if (throwable is MainStreamContract.LocationPermissionRequiredException) {
                AlertDialog.Builder(activity)
                    .setTitle(R.string.vid_stream_location_dialog_title)
                    .setMessage(R.string.vid_stream_location_dialog_message)
                    .setPositiveButton(activity.getString(android.R.string.ok)) { dialogInterface: DialogInterface, _: Int ->
                        dialogInterface.dismiss()
                        // The permission is requested only after the user acknowledges the
                        // explanation dialog, by whichever screen will receive the result.
                        prompt()
                    }
                    .show()
            } else if (throwable is MainStreamContract.LocationErrorException) {
                AlertDialog.Builder(activity)
                    .setTitle(R.string.vid_stream_location_error_dialog_title)
                    .setMessage(R.string.vid_stream_location_error_dialog_message)
                    .setPositiveButton(activity.getString(android.R.string.ok)) { dialogInterface: DialogInterface, _: Int ->
                        dialogInterface.dismiss()
                    }
                    .show()
            } else {
                Logger.logError(throwable, "Something went wrong checking live coverage")
            }
        }

        fun onLoginError(activity: FragmentActivity, throwable: Throwable) {
            // Dismissing first keeps the onRequestingLogin spinner from staying behind the error
            // dialog. If no login was requested, the safe call does nothing.
            progressDialog?.dismiss()

            if (throwable is MainStreamContract.LoginCredentialsException) {
                AlertDialog.Builder(activity)
                    .setTitle(R.string.vid_stream_login_credentials_error_title)
                    .setMessage(R.string.vid_stream_login_credentials_error_message)
                    .setPositiveButton(activity.getString(android.R.string.ok)) { dialogInterface: DialogInterface, _: Int ->
                        dialogInterface.dismiss()
                    }
                    .show()
            } else if (throwable is NetworkException) {
                // Here a NetworkException opens the login UI rather than a dialog. Unrecognised
                // errors fall through to the generic error dialog below.
                ICAuthUi.getLoginUi(activity)
            } else {
                AlertDialog.Builder(activity)
                    .setTitle(R.string.vid_stream_login_network_error_title)
                    .setMessage(R.string.vid_stream_login_network_error_message)
                    .setPositiveButton(activity.getString(android.R.string.ok)) { dialogInterface: DialogInterface, _: Int ->
                        dialogInterface.dismiss()
                    }
                    .show()
            }
        }

        /**
         * Closes the spinner that onRequestingLogin opened.
         */
        fun onLoginSuccess() {
            progressDialog?.dismiss()
        }

        fun onPlayLiveAudioSuccess(
            activity: FragmentActivity,
            streamUrl: String,
            streamId: String,
            serviceConnection: ServiceConnection
        ) {
            val intent = Intent(activity, StreamAudioService::class.java)
            intent.putExtra("audio_id", streamId)
            intent.putExtra("url", streamUrl)
            intent.putExtra("live_audio", true)
            // BIND_AUTO_CREATE creates the service if it is not already running. The service then
            // stays alive while this connection is bound, until stopAudio unbinds it.
            activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }

        fun onPlayLiveVideoSuccess(
            activity: FragmentActivity,
            streamUrl: String,
            streamId: String,
            wideVineURL: String
        ) {
            val intent = Intent(activity, StreamVideoActivity::class.java)
            intent.putExtra("stream_id", streamId)
            intent.putExtra("drm_url", wideVineURL)
            intent.putExtra("stream_url", streamUrl)
            intent.putExtra("live_video", true)
            // Both video launchers use request code 0, so the activity's result handler sees the
            // same code for live and on-demand playback.
            activity.startActivityForResult(intent, 0)
        }

        fun onPlayVideoSuccess(
            activity: FragmentActivity,
            streamUrl: String,
            streamId: String,
            isVideoFree: Boolean = false,
            videoTitle: String?,
            videoId: String?
        ) {
            // Chooses the player. For example, with isInitialised true the SDK player gets entryId
            // and isLive=false, and streamUrl and isVideoFree go unused. With it false,
            // StreamVideoActivity receives the URL and the free flag instead.
            val intent = if (ICStreamSdk.isInitialised) {
                Intent(activity, StreamSdkPlayerActivity::class.java).apply {
                    putExtra("entryId", streamId)
                    putExtra("isLive", false)
                    // izSession is added only when the prefCustomerId metadata is present.
                    // Otherwise the extra is absent and not null.
                    AuthManager.getMetadata("prefCustomerId")?.let {
                        putExtra("izSession", it)
                    }
                    putExtra("video_title", videoTitle)
                    putExtra("video_id", videoId)
                }
            } else {
                Intent(activity, StreamVideoActivity::class.java).apply {
                    putExtra("stream_id", streamId)
                    putExtra("stream_url", streamUrl)
                    putExtra("video_free", isVideoFree)
                    putExtra("video_title", videoTitle)
                    putExtra("video_id", videoId)
                }
            }

            activity.startActivityForResult(intent, 0)
        }

        fun onRequestingLogin(context: Context) {
            // Dismissing before replacing the reference means repeated login requests never leave
            // an earlier dialog on screen with no reference to close it.
            progressDialog?.dismiss()
            progressDialog = showProgressDialog(
                context,
                context.getString(R.string.vid_stream_login_loading_title),
                context.getString(R.string.vid_stream_login_loading_message)
            )
        }

        fun promptForLocation(activity: FragmentActivity) {
            // Only coarse location is requested. The activity's onRequestPermissionsResult
            // receives 6783 as the request code to identify this request.
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                6783
            )
        }

        fun stopAudio(activity: FragmentActivity, serviceConnection: ServiceConnection) {
            // The connection must currently be bound to this activity, because unbindService
            // throws IllegalArgumentException for an unknown connection.
            activity.unbindService(serviceConnection)
        }
    }
}
