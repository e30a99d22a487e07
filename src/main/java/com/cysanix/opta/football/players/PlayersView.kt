/*
 * A custom RelativeLayout that loads a team's squad for a competition and shows it as a list, with
 * loading, empty and error states. Setting teamId and competitionId, from XML or code, starts a
 * request once both are non-null, and each new request disposes the previous one. Positions equal
 * to "Unknown" are cleared, and the result is assigned to players on the main thread, which builds
 * a fresh adapter sorted by shirt number. A request cut off by detaching from the window is
 * restarted on the next attach.
 */
package com.cysanix.opta.football.players

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.ICOptaFootballLegacy
import com.cysanix.opta.football.core.models.Player
import io.reactivex.disposables.Disposable
import io.supercharge.shimmerlayout.ShimmerLayout

class PlayersView: RelativeLayout {

  private companion object {
    /**
     * Compared case-insensitively, so "unknown" or "UNKNOWN" also become a null position, which
     * the adapter hides.
     */
    const val UNKNOWN = "Unknown"
  }

  @JvmOverloads constructor(
      context: Context,
      attrs: AttributeSet? = null,
      defStyleAttr: Int = 0
  ) : super(context, attrs, defStyleAttr) {
    // As a secondary constructor body, this runs after all property initializers, so squadRequest
    // and squadInterrupted are already set when the setters fire.
    init(attrs)
  }

  var teamId: String? = null
      set(value) {
          field = value
          // From XML, init sets teamId first, which does nothing while competitionId is null;
          // setting competitionId then starts the single request.
          requestSquad()
      }

  var competitionId: String? = null
      set(value) {
          field = value
          requestSquad()
      }

  var callback: ((Player) -> Unit)? = null

  var players: List<Player>? = null
      set(newList) {
          // The error state is hidden on every assignment. A null or empty list shows the empty
          // state instead of the recycler.
          findViewById<View>(R.id.opta__errorState).visibility = View.GONE
          if (newList != null && !newList.isEmpty()) {
              findViewById<View>(R.id.opta__emptyState).visibility = View.GONE
              findViewById<ViewGroup>(R.id.opta__recycler).visibility = View.VISIBLE
              findViewById<RecyclerView>(R.id.opta__recycler).run {
                  layoutManager = LinearLayoutManager(this@PlayersView.context)
                  // A new adapter and layout manager are built on each assignment, capturing the
                  // callback as it is now; a later callback change only takes effect at the next
                  // assignment.
                  adapter = PlayersRecyclerViewAdapter(callback).apply {
                      // Players with a null shirt number sort first, e.g. numbers 10, null, 1
                      // become null, 1, 10.
                      players = newList.sortedBy { it.shirtNumber }
                  }
              }
          } else {
              findViewById<View>(R.id.opta__emptyState).visibility = View.VISIBLE
              findViewById<ViewGroup>(R.id.opta__recycler).visibility = View.GONE
          }
          field = newList
      }

  private fun init(attrs: AttributeSet?) {
    RelativeLayout.inflate(context, R.layout.opta__players, this)
    context.theme.obtainStyledAttributes(
        attrs,
        R.styleable.PlayersView,
        0, 0
    ).apply {
      // getString returns null for an absent attribute, which leaves the view waiting for the id
      // to be set in code.
      teamId = getString(R.styleable.PlayersView_teamId)
      competitionId = getString(R.styleable.PlayersView_competitionId)
      // The TypedArray must not be used after recycle.
      recycle()
    }
  }

  private var squadRequest: Disposable? = null
  /**
   * Set only when detaching disposed a request that was still running.
   */
  private var squadInterrupted = false

  override fun onAttachedToWindow() {
      super.onAttachedToWindow()
      // Only an interrupted request is repeated; a completed one is not fetched again on
      // re-attach.
      if (squadInterrupted) {
          squadInterrupted = false
          requestSquad()
      }
  }

  override fun onDetachedFromWindow() {
      // RxJava reports a finished subscription as disposed, so only an in-flight request sets the
      // flag.
      squadRequest?.let { if (!it.isDisposed) { it.dispose(); squadInterrupted = true } }
      super.onDetachedFromWindow()
  }

  /**
   * Does nothing until both ids are non-null.
   */
  private fun requestSquad() {
    teamId?.let { teamId ->
        competitionId?.let { competitionId ->
            requestSquad(teamId, competitionId)
        }
    }
  }

  private fun requestSquad(teamId: String, competitionId: String) {
      // Disposing the previous request stops a slower, older response from overwriting a newer
      // one.
      squadRequest?.dispose()
      squadRequest = ICNetwork.getService(context.getString(R.string.opta__base_url),
                                        PlayersService::class.java,
                                        ICOptaFootballLegacy.optaClient)
        .players(teamId, competitionId)
        .map { playersResponse ->
            playersResponse.players.map {
              // A null position also compares false here and stays null.
              it.copy(position = if (it.position.equals(UNKNOWN, ignoreCase = true)) null else it.position)
            }
        }
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doOnSubscribe {
            // doOnSubscribe runs on the thread that calls subscribe, which is the thread that set
            // the id, not the io scheduler.
            findViewById<ShimmerLayout>(R.id.opta__loadingState_0).startShimmerAnimation()
            findViewById<ShimmerLayout>(R.id.opta__loadingState_1).startShimmerAnimation()
            findViewById<ShimmerLayout>(R.id.opta__loadingState_2).startShimmerAnimation()
            findViewById<ShimmerLayout>(R.id.opta__loadingState_3).startShimmerAnimation()
            findViewById<ShimmerLayout>(R.id.opta__loadingState_4).startShimmerAnimation()
            findViewById<View>(R.id.opta__loadingState).visibility = View.VISIBLE
        }
        .doOnTerminate {
            // Runs on the main thread after completion or error, so on success players has already
            // been assigned when the loading state hides.
            findViewById<ShimmerLayout>(R.id.opta__loadingState_0).stopShimmerAnimation()
            findViewById<ShimmerLayout>(R.id.opta__loadingState_1).stopShimmerAnimation()
            findViewById<ShimmerLayout>(R.id.opta__loadingState_2).stopShimmerAnimation()
            findViewById<ShimmerLayout>(R.id.opta__loadingState_3).stopShimmerAnimation()
            findViewById<ShimmerLayout>(R.id.opta__loadingState_4).stopShimmerAnimation()
            findViewById<View>(R.id.opta__loadingState).visibility = View.GONE
        }
        .subscribe(
              { players = it },
              { timber.log.Timber.e(it, "Error requesting players")
                        // The previous list remains visible beneath the error state until a later
                        // successful load hides it.
                        findViewById<View>(R.id.opta__errorState).visibility = View.VISIBLE
              }
          )
  }
}
