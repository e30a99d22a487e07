/*
 * Fetches a token, then a stream session, and publishes each outcome into one LiveData view state
 * as a UIEvent. The first getKSession overload gets a token from AuthManager and hands it to the
 * second overload. The second overload requests a session and maps an empty result, or a typed
 * exception, to a subscription, entitlement or error event. Both subscriptions run their work on
 * ioScheduler and handle results on uiScheduler, then join the inherited disposables. Every update
 * copies the current state and changes a single field.
 */
package com.cysanix.video.stream.core

import androidx.lifecycle.LiveData
import app.auth.AuthManager
import com.belralin.icutils.utils.DisposableViewModel
import com.belralin.icutils.utils.mutableLiveData
import com.belralin.icutils.utils.ui.UIEvent
import com.cysanix.auth.common.TokenType
import com.cysanix.auth.providers.ICAuthProvider
import com.cysanix.video.stream.core.data.main.MainStreamContract
import io.reactivex.Scheduler
import java.net.UnknownHostException
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

/**
 * LiveData.value may only be set on the main thread, so uiScheduler must deliver results there.
 */
internal class StreamNewFlowViewModel(private val ioScheduler: Scheduler, private val uiScheduler: Scheduler) : DisposableViewModel() {

    /**
     * Starts from the all-null state, so observers see no event until a request completes.
     */
    private val _viewState = mutableLiveData(StreamNewFlowViewState())
    val viewState: LiveData<StreamNewFlowViewState>
        get() = _viewState

    fun getKSession(
        optaId: String,
        entryId: String,
        video: Boolean,
        authProvider: ICAuthProvider,
        videoId: String? = null,
        videoTitle: String? = null
    ) {
        // A successful token chains into the session request, which starts from the uiScheduler
        // callback.
        val disposable = AuthManager.getToken(authProvider)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribeBy(
                onSuccess = { token ->
                    getKSession(optaId, token, entryId, video, videoId, videoTitle)
                },
                onError = {
                    // AuthManager.getToken2() may fail for several reasons, but all
                    // of them usually lead to the user not having a valid subscription.
                    // One noteworthy exception to this is no internet connectivity.
                    if (it is UnknownHostException) {
                        // Only a missing host is reported as an error. Every other token failure
                        // asks for a subscription.
                        _viewState.value = viewState.value?.copy(error = UIEvent(it))
                    } else {
                        _viewState.value = viewState.value?.copy(subscriptionRequired = UIEvent(true))
                    }
                }
            )

        // Tying the subscription to disposables lets the view model discard it along with any
        // other pending work.
        disposable.addTo(disposables)
    }

    fun getKSession (
        optaId: String,
        jwt: String?,
        entryId: String,
        video: Boolean,
        videoId: String? = null,
        videoTitle: String? = null
    ) {
        // A null jwt is sent as an empty string, but the check below still uses the original null
        // to choose the outcome.
        val disposable = ICStreamVideo.sessionRepository
            .getSession(optaId, entryId, jwt ?: "", TokenType.JWT)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribeBy(
                onSuccess = {
                    if (it.isNotEmpty()) {
                        // An empty session result selects the event by jwt: null or empty gives
                        // subscriptionRequired, and a present jwt gives entitlementRequired.
                        _viewState.value = viewState.value?.copy(
                            streamMedia = UIEvent(
                                StreamMedia(it, entryId, video, videoId, videoTitle)
                            )
                        )
                    } else if (jwt.isNullOrEmpty())
                        _viewState.value = viewState.value?.copy(subscriptionRequired = UIEvent(true))
                    else
                        _viewState.value = viewState.value?.copy(entitlementRequired = UIEvent(true))
                },
                onError = {
                    // This could be a few different errors, so some checking is required
                    if (it is MainStreamContract.StreamInvalidSubscriptionException) {
                        _viewState.value = viewState.value?.copy(subscriptionRequired = UIEvent(true))
                    } else if (it is MainStreamContract.StreamNoEntitlementException) {
                        _viewState.value = viewState.value?.copy(entitlementRequired = UIEvent(true))
                    } else {
                        // Any other exception, including network failures, is passed to the view
                        // unchanged.
                        _viewState.value = viewState.value?.copy(error = UIEvent(it))
                    }
                }
            )

        disposable.addTo(disposables)
    }
}
