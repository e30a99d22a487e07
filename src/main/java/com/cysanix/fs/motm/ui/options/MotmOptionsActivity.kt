/*
 * Shows a man-of-the-match poll as a tabbed pager with one page per option group, driven by
 * VotePollViewModel. onCreate registers the LiveData observers and then attaches the pager
 * adapter. onResume asks the view model for the poll, so the poll reloads each time the screen
 * resumes. Option groups drive the pager refresh, tab visibility and toolbar title. Picking an
 * option on a page submits a vote, and once the view model publishes a selected option id, the
 * activity returns it as RESULT_OK and finishes.
 */
package com.cysanix.fs.motm.ui.options

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.cysanix.tracker.core.Tracker
import com.cysanix.tracker.core.models.Screen
import app.di.AppModule
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers
import kotlinx.android.synthetic.main.activity_motm_options.*
import res.R
import tracking.startScreenTracking
import motm.vote.PostVoteOption
import motm.vote.PreVoteOption
import motm.vote.UnvotedOption
import motm.vote.VotePollFragment
import motm.vote.VotePollViewModel
import motm.vote.VotePollViewModelFactory

class MotmOptionsActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context, matchId: String): Intent =
            Intent(context, MotmOptionsActivity::class.java).apply {
                // onResume reads this key back, and the result intent reuses the same key to carry
                // the chosen option id.
                putExtra("EXTRA_MATCH_ID", matchId)
            }
    }

    /**
     * Assigned in initViewModel during onCreate. The pager adapter reads it, so it must be set
     * before the adapter is created.
     */
    private lateinit var viewModel: VotePollViewModel

    inner class OptionsPagerAdapter : FragmentPagerAdapter(supportFragmentManager) {
        /**
         * Reports zero pages until option groups arrive, so the pager stays empty while loading.
         */
        override fun getCount(): Int = viewModel.optionGroups.value?.size ?: 0

        /**
         * The non-null assertion relies on getItem being called only for positions below getCount,
         * which is nonzero only once optionGroups holds a list.
         */
        override fun getItem(position: Int) =
            VotePollFragment.newInstance(viewModel.optionGroups.value!![position], object : VotePollFragment.OnOptionSelectedListener {
                override fun onOptionSelected(optionId: Int) {
                    viewModel.submitVote(optionId)
                }
            })

        /**
         * Titles come from the separate teamNames LiveData at the same index. If it has no value
         * yet, the title falls back to an empty string.
         */
        override fun getPageTitle(position: Int): CharSequence? = viewModel.teamNames.value?.get(position)
                ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_motm_options)
        supportActionBar?.hide()

        // The view model must exist before the observers are registered and before
        // OptionsPagerAdapter is built, because both read it.
        initViewModel()
        observeOptions()
        observeLoading()
        observeErrors()
        observeResult()

        view_pager.adapter = OptionsPagerAdapter()
        tab_layout.setupWithViewPager(view_pager)

        lifecycle.startScreenTracking(Screen("MOTM Results List"), this)
    }

    override fun onResume() {
        super.onResume()

        // With no extra, nothing is requested and the pager stays empty.
        val motmId = intent.getStringExtra("EXTRA_MATCH_ID")
        motmId?.let {
            viewModel.getMotmPoll(motmId)
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders
            .of(this, VotePollViewModelFactory(AppModule.motmRepository, Schedulers.io(), AndroidSchedulers.mainThread(), Tracker.broadcaster))
            .get(VotePollViewModel::class.java)
    }

    private fun observeOptions() {
        viewModel.optionGroups.observe(this, Observer {

            // Makes the pager query getCount and its pages again after the groups change.
            view_pager.adapter?.notifyDataSetChanged()

            // Hide tabs if there are fewer than 2 groups
            if (it != null && it.size < 2) tab_layout.visibility = View.GONE

            // Only the first group sets the title. The checks run in order, so a group that holds
            // both PreVoteOption and PostVoteOption gets the pre-vote heading.
            it?.get(0)?.let { group ->
                toolbarView.title = when {
                    group.any { option -> option is PreVoteOption } -> getString(R.string.motm_heading)
                    group.any { option -> option is PostVoteOption } -> getString(R.string.motm_results_heading)
                    group.any { option -> option is UnvotedOption } -> getString(R.string.motm_poll)
                    else -> ""
                }
            }
        })
    }

    private fun observeLoading() {
        viewModel.loading.observe(this, Observer {
            // A null value counts as not loading, so the spinner shows only when loading is
            // exactly true.
            loading_spinner.visibility = if (it == true) View.VISIBLE else View.GONE
        })
    }

    private fun observeErrors() {
        viewModel.errorEvent.observe(this, Observer {
            // The event's content is ignored, so every error shows the same generic message.
            Snackbar.make(container, R.string.error_common, Snackbar.LENGTH_LONG).show()
        })
    }

    private fun observeResult() {
        // The selected option id goes under the match-id key, so the caller must read the option
        // id from that key.
        viewModel.selectedOptionId.observe(this, Observer { optionId ->
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("EXTRA_MATCH_ID", optionId)
            })
            finish()
        })
    }
}
