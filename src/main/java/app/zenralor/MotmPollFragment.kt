/*
 * Shows one match's man-of-the-match poll screen and sends every vote action to an options screen.
 * onCreate builds the view model and registers its observers. onResume asks for the banner and for
 * the poll of the match id passed to newInstance, and each observer rewrites part of the inflated
 * layout when a value is posted. Voting happens in MotmOptionsActivity, opened under request code
 * 7654; the id it returns is stored on the view model and used when the poll reloads on resume.
 */
package app.zenralor

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.di.AppModule
import com.cysanix.fs.motm.ui.options.MotmOptionsActivity
import com.cysanix.fs.motm.ui.widget.MotmPostVoteView
import com.cysanix.network.core.ICNetwork
import com.cysanix.tracker.core.Tracker
import com.cysanix.tracker.core.models.Screen
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers
import share.MotmShareHelper
import tracking.startScreenTracking

class MotmPollFragment : Fragment() {

    /**
     * Created in onCreate; every observer and click handler below reads it, so none may run before
     * initViewModel.
     */
    private lateinit var viewModel: MotmPollViewModel
    fun onVisibilityChanged(visible: Boolean) {
    }

    private fun initViewModel() {
        // Scoped to this fragment, so the same instance and its running subscriptions survive
        // configuration changes; the factory supplies the repositories, the share helper and the
        // io and main-thread schedulers.
        viewModel = ViewModelProviders.of(
                this,
                MotmViewModelFactory(
                        AppModule.bannerRepository,
                        AppModule.motmRepository,
                        MotmShareHelper(requireContext(), Tracker.broadcaster),
                        Schedulers.io(),
                        AndroidSchedulers.mainThread()
                )
        ).get(MotmPollViewModel::class.java)
    }

    private fun observeVisibility() {
        viewModel.visibilityLiveData.observe(this, Observer {
            // Null counts as false, so the screen stays gone until a poll loads, and it is hidden
            // again when a closed poll has no votes.
            requireView().findViewById<ConstraintLayout>(R.id.root).visibility = if (it == true) View.VISIBLE else View.GONE
            onVisibilityChanged(it == true)
        })
    }

    private fun observeBanner() {
        viewModel.bannerLiveData.observe(this, Observer {
            // Colours are strings handed to Color.parseColor, which throws on a malformed value;
            // each banner field is applied only when non-null, so a missing one leaves the
            // layout's default.
            it?.headerBackgroundColour?.run {
                requireView().findViewById<ImageView>(R.id.top_background).setBackgroundColor(Color.parseColor(this))
            }
            it?.footerBackgroundColour?.run {
                requireView().findViewById<ImageView>(R.id.bottom_background).setBackgroundColor(Color.parseColor(this))
            }
            it?.headerImage?.run {
                ICNetwork.getImageLoader().load(this).into(requireView().findViewById<ImageView>(R.id.top_background))
            }
            it?.footerImage?.run {
                ICNetwork.getImageLoader().load(this).into(requireView().findViewById<ImageView>(R.id.bottom_background))
            }
            it?.bodyImage?.run {
                ICNetwork.getImageLoader().load(this).into(requireView().findViewById<ImageView>(R.id.background_image))
            }
        })
    }

    private fun observeCountdown() {
        viewModel.countdownLiveData.observe(this, Observer {
            val countdownText = arrayListOf<String>().apply {
                // The value is whole seconds left, with null taken as zero: 125 gives minutes 2
                // and seconds 5, so both parts are added; 60 adds only minutes, and 0 adds
                // neither, leaving just the prefix.
                val minutes = ((it ?: 0L) / 60).toInt()

                if (minutes > 0) {
                    add("$minutes ${resources.getQuantityString(R.plurals.motm_countdown_minutes, minutes)}")
                }

                val seconds = ((it ?: 0L) % 60).toInt()

                if (seconds > 0) {
                    add("$seconds ${resources.getQuantityString(R.plurals.motm_countdown_seconds, seconds)}")
                }
            }.joinToString(" ")

            val text = "Expires in $countdownText"

            // The countdown is shown on whichever of the two vote views is on screen
            val voteContainer = requireView().findViewById<ViewGroup>(R.id.pre_vote_view)
            // Only observePostVote hides the pre-vote view, so until a result arrives the
            // countdown goes to countdown_text.
            if (voteContainer.visibility == View.VISIBLE) {
                requireView().findViewById<TextView>(R.id.countdown_text).text = text
            } else {
                requireView().findViewById<MotmPostVoteView>(R.id.post_vote_view)
                        .findViewById<TextView>(R.id.winner_or_countdown_text).text = text
            }
        })
    }

    private fun observePostVote() {
        viewModel.resultLiveData.observe(this, Observer {
            it?.run {
                // Edit and cancel both reopen the options screen to change the vote; confirm
                // shares through the view model.
                requireView().findViewById<MotmPostVoteView>(R.id.post_vote_view).bindState(this, object : MotmPostVoteView.VoteActionListener {
                    override fun onEditClick() {
                        openOptions()
                    }

                    override fun onCancel() {
                        openOptions()
                    }

                    override fun onConfirm() {
                        viewModel.shareMotm()
                    }
                })

                // Once any result is posted the screen stays in the post-vote state; nothing here
                // turns the pre-vote view back on.
                requireView().findViewById<ViewGroup>(R.id.pre_vote_view).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.post_vote_view).visibility = View.VISIBLE
                requireView().findViewById<MotmPostVoteView>(R.id.post_vote_view)
                        .findViewById<Button>(R.id.change_vote_btn).setOnClickListener {
                    openOptions()
                }
            }
        })
    }

    fun openOptions() {
        // A missing match id becomes an empty string; the request code must match the one checked
        // in onActivityResult.
        startActivityForResult(
                MotmOptionsActivity.createIntent(requireContext(), arguments?.getString(ARG_MATCH_ID).orEmpty()),
                7654
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 7654 && resultCode == Activity.RESULT_OK) {
            // Only an OK result under this request code is taken; the extra defaults to -1 and a
            // null intent leaves the id null. This runs before the fragment resumes, so the
            // getMotmPoll call in onResume sees the new id.
            viewModel.selectedPlayerId = data?.getIntExtra("EXTRA_MATCH_ID", -1)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model must exist before the observers below subscribe to its LiveData.
        initViewModel()
        observeVisibility()
        observeBanner()
        observePostVote()
        observeCountdown()

        lifecycle.startScreenTracking(Screen("MOTM Selection"), activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.motm_fragment_poll, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Both loads run again on every resume, including when the options screen closes, so the
        // poll and answer are refetched each time.
        viewModel.loadBanner()
        arguments?.run {
            viewModel.getMotmPoll(getString(ARG_MATCH_ID).orEmpty())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // INVISIBLE rather than GONE keeps the badge's space in the layout when debug is off.
        requireView().findViewById<ImageView>(R.id.powered_by_elratec).visibility = if (AppModule.debugEnabled) View.VISIBLE else View.INVISIBLE

        requireView().findViewById<Button>(R.id.vote_btn).setOnClickListener {
            openOptions()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        private const val ARG_MATCH_ID = "ARG_MATCH_ID"

        /**
         * The match id travels in the arguments bundle, so it is restored with the fragment;
         * onResume and openOptions read it back.
         */
        fun newInstance(matchId: String) = MotmPollFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_MATCH_ID, matchId)
            }
        }
    }
}
