/*
 * Hosts a Kaltura PlayerViewController and drives it from StreamSdkPlayerViewModel. onCreate reads
 * the arguments that newInstance writes and builds the view model. onViewCreated registers the
 * observers and then asks for the player config; the config observer loads the player into the
 * activity and initializes it. Error values finish the host activity, and subscription errors
 * first set a result code. Player state changes go back to the view model as started, stopped and
 * completed tracking calls, and onPause pauses playback.
 */
package com.cysanix.video.stream.ui.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.belralin.icutils.utils.ui.UIEvent
import com.cysanix.tracker.core.Tracker
import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.ICStreamSdk
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.kaltura.playersdk.KPPlayerConfig
import com.kaltura.playersdk.PlayerViewController
import com.kaltura.playersdk.events.KPEventListener
import com.kaltura.playersdk.events.KPlayerState
import com.kaltura.playersdk.types.KPError
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers
import timber.log.Timber

/**
 * Fragment for loading a Kaltura video player.
 */
class StreamSdkPlayerFragment : Fragment() {
    /**
     * Set in onCreate, which runs before onViewCreated and the observers that use it.
     */
    private lateinit var viewModel: StreamSdkPlayerViewModel

    private fun createViewModel(
        isLive: Boolean,
        entryId: String,
        izSession: String?,
        contentName: String?,
        kSession: String?
    ) {
        // Scoped to this fragment. The factory runs only when no view model exists yet, so after a
        // configuration change the retained instance keeps the arguments from its first creation.
        viewModel = ViewModelProviders.of(
            this, StreamSdkPlayerViewModelFactory(
                Schedulers.io(),
                AndroidSchedulers.mainThread(),
                Tracker.broadcaster,
                isLive,
                entryId,
                izSession,
                contentName,
                kSession,
                ICStreamSdk.sessionRepository
            )
        ).get(StreamSdkPlayerViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the arguments bundle is missing, this yields an empty entry id and a non-live player
        // rather than a crash.
        val entryId = arguments?.getString(ENTRY_ID).orEmpty()
        val isLive = arguments?.getBoolean(IS_LIVE, false) ?: false
        val izSession = arguments?.getString(IZ_SESSION)
        val contentName = arguments?.getString(CONTENT_NAME)
        val kSession = arguments?.getString(KSESSION)

        createViewModel(isLive, entryId, izSession, contentName, kSession)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.vid__fragment_stream_sdk_player,
            container, false
        )
    }

    override fun onPause() {
        super.onPause()

        // onPause comes before the view is destroyed, so requireView is expected to succeed here.
        // mediaControl is nullable, so pausing before the player is initialized does nothing.
        val playerViewController = requireView().findViewById<PlayerViewController>(R.id.stream_sdk_player)
        playerViewController.mediaControl?.pause()
    }

    private fun observeViewModel() {
        viewModel.kpPlayerConfig.observe(viewLifecycleOwner, object : Observer<KPPlayerConfig> {
            override fun onChanged(kpPlayerConfig: KPPlayerConfig?) {
                // need to wait until we have config data before initializing player
                val kPlayer = requireView().findViewById<PlayerViewController>(R.id.stream_sdk_player)
                // The player is loaded into the activity for every emitted value, null included,
                // but it is configured only with a non-null config.
                kPlayer.loadPlayerIntoActivity(activity)
                kpPlayerConfig?.let {

                    kPlayer.initWithConfiguration(kpPlayerConfig)
                }
            }

        })

        // Each message that gets through ends in genericNetworkErrorHandling, which shows a toast
        // and finishes the activity.
        viewModel.genericErrorLiveData.observe(viewLifecycleOwner, object : Observer<UIEvent<String>> {
            override fun onChanged(event: UIEvent<String>?) {
                event?.getIfNotHandled()?.let { message ->
                    genericNetworkErrorHandling(message)
                }
            }
        })

        viewModel.subscriptionErrorLiveData.observe(viewLifecycleOwner, object : Observer<Throwable> {
            override fun onChanged(throwable: Throwable?) {
                val activity = requireActivity()

                // Only these two exception types map to result codes; any other throwable or null
                // finishes the activity without setting a result.
                when {
                    throwable is MainStreamContract.StreamNoEntitlementException -> {
                        activity.setResult(StreamSdkPlayerActivity.RESULT_CODE_NO_ENTITLEMENTS)
                    }
                    throwable is MainStreamContract.StreamInvalidSubscriptionException -> {
                        activity.setResult(StreamSdkPlayerActivity.RESULT_CODE_INVALID_SUBSCRIPTION)
                    }
                }

                // This runs for every emitted value, so any subscription error closes the player.
                activity.finish()
            }

        })

        // add event listener to player for detecting video progress
        val player = requireView().findViewById<PlayerViewController>(R.id.stream_sdk_player)

        // One listener is added on each view creation, because observeViewModel runs from
        // onViewCreated.
        player.addEventListener(object : KPEventListener {
            override fun onKPlayerError(kPlayer: PlayerViewController?, error: KPError?) {
                // A null error becomes an empty message, which still leads to the toast and
                // finish.
                viewModel.genericErrorLiveData.setValue(UIEvent(error?.errorMsg ?: ""))
            }

            override fun onKPlayerFullScreenToggeled(kPlayer: PlayerViewController?, isFullscreen: Boolean) {
                Timber.e("KPlayer fullscreen $isFullscreen")
            }

            // Playhead ticks are ignored; positions are read from the controller only when the
            // state changes.
            override fun onKPlayerPlayheadUpdate(kPlayer: PlayerViewController?, currentPosition: Float) {}

            override fun onKPlayerStateChanged(kPlayer: PlayerViewController?, state: KPlayerState?) {
                Timber.e("KPlayer state changed ${state?.name}")

                state?.let {
                    when (it) {
                        KPlayerState.PLAYING -> {
                            // durationSec is converted to Double to match the view model's
                            // signature; both values stay null when the controller is null.
                            viewModel.onVideoStarted(
                                kPlayer?.currentPlaybackTime,
                                kPlayer?.durationSec?.toDouble()
                            )
                        }
                        KPlayerState.PAUSED -> {
                            viewModel.onVideoStopped(kPlayer?.currentPlaybackTime)
                        }
                        KPlayerState.ENDED -> {
                            viewModel.onVideoCompleted(kPlayer?.currentPlaybackTime)
                        }
                        else -> {
                        }
                    }
                }
            }

        })
    }

    private fun genericNetworkErrorHandling(message: String) {
        Timber.e(message)
        // Showing the toast requires an attached fragment for its context, but finishing is still
        // attempted through the nullable activity.
        if (isAdded) {
            Toast.makeText(context, R.string.vid_stream_sdk_generic_error_message, Toast.LENGTH_LONG).show()
        }
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // observeViewModel needs requireView, so it runs here and not in onCreate. getPlayerConfig
        // then builds a new config on each view creation.
        observeViewModel()

        viewModel.getPlayerConfig()
    }

    companion object {
        const val ENTRY_ID = "entryId"
        const val IZ_SESSION = "izSession"
        const val IS_LIVE = "isLive"
        const val CONTENT_NAME = "contentName"
        const val KSESSION = "kSession"

        fun newInstance(
            entryId: String,
            isLive: Boolean,
            izSession: String? = null,
            contentName: String? = null,
            kSession: String? = null
        ) = StreamSdkPlayerFragment().apply {
            // izSession is stored only when it is non-null. contentName and kSession are always
            // written, and a stored null reads back the same as a missing key in onCreate.
            arguments = Bundle().apply {
                putString(ENTRY_ID, entryId)
                putString(CONTENT_NAME, contentName)
                putBoolean(IS_LIVE, isLive)
                izSession?.let {
                    putString(IZ_SESSION, it)
                }
                putString(KSESSION, kSession)
            }
        }
    }
}
