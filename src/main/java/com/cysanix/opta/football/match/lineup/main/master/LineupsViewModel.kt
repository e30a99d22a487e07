/*
 * On construction it publishes the repository's match and sorts both line-ups off the UI thread.
 * Then, on the UI scheduler, it selects the home side and sets the toggle to false. The sorted
 * lists live on the shared LineupsRepository: sortPlayers writes them and every getter reads them,
 * so a getter called before sorting ends sees whatever the repository held. A sorting error is
 * only logged, which leaves players and the toggle unset. Picking a side stores it in
 * segmentedControlNav and pushes that side's starters and subs to players.
 */
package com.cysanix.opta.football.match.lineup.main.master

import androidx.lifecycle.MutableLiveData
import com.belralin.icutils.utils.DisposableViewModel
import com.belralin.icutils.utils.ui.UIEvent
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.match.lineup.data.LineupsRepository
import io.reactivex.Single
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.addTo
import logging.Logger

/**
 * Splits each side of the match into starters (in formation order) and substitutes, marks bookings
 * and substitutions from the match events, and tracks the picked side and the list/formation
 * toggle for LineupsFragment and its children.
 */
class LineupsViewModel(
    private val repository: LineupsRepository,
    private val workScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : DisposableViewModel() {

    val matchLiveData = MutableLiveData<Match>()
    val players = MutableLiveData<List<Player>>()
    val segmentedControlNav = MutableLiveData<SegmentedControlNav>()
    val toggleChecked = MutableLiveData<UIEvent<Boolean>>()

    init {
        matchLiveData.value = repository.match
        // The toggle is first set once the sides are sorted, so the formation child reads ready
        // lists.
        Single.fromCallable { sortPlayers() }
            .subscribeOn(workScheduler)
            .observeOn(uiScheduler)
            .subscribe({
                // This runs on the UI scheduler, so LiveData is set directly through value.
                onHomeClicked()
                toggleChecked.value = UIEvent(false)
            }, { Logger.e(it, "Error sorting line-ups") })
            .addTo(disposables)
    }

    private fun sortPlayers() {
        // These are collected before marking, because mark reads bookingEvents for every player.
        repository.bookingEvents = repository.matchEvents.mapNotNull { it.bookingDetails }
        repository.substitutionEvents = repository.matchEvents.mapNotNull { it.substitutionDetails }

        val home = repository.homePlayersRaw.map { mark(it, true) }
        val away = repository.awayPlayersRaw.map { mark(it, false) }

        // filter keeps the raw order, so starters stay in formation order and the list view shows
        // them before the subs.
        repository.homeFormationPlayers = home.filterNot { it.isSub() }
        repository.homeSubs = home.filter { it.isSub() }
        repository.homeListPlayers = repository.homeFormationPlayers + repository.homeSubs
        repository.awayFormationPlayers = away.filterNot { it.isSub() }
        repository.awaySubs = away.filter { it.isSub() }
        repository.awayListPlayers = repository.awayFormationPlayers + repository.awaySubs
    }

    /**
     * The check ignores case, so "substitute" counts as a sub, while a null position never does.
     */
    private fun Player.isSub() = position.equals(SUBSTITUTE, ignoreCase = true)

    private fun mark(player: Player, isHome: Boolean): Player {
        // With two bookings, one of them with sentOff true, the player ends up both booked and
        // sentOff.
        val bookings = repository.bookingEvents.filter { it.player?.id == player.id }
        // Only the first event bringing this player on counts. substituting is then that event's
        // minute paired with the replaced player's formationName, or null if he never came on or
        // no player went off.
        val cameOn = repository.matchEvents.firstOrNull { it.substitutionDetails?.playerOn?.id == player.id }
        return player.copy(
            playsHome = isHome,
            booked = bookings.any { it.sentOff != true },
            sentOff = bookings.any { it.sentOff == true },
            substituting = cameOn?.let { event ->
                event.substitutionDetails?.playerOff?.let { Pair(event.minute, it.formationName) }
            }
        )
    }

    /**
     * When no side has been picked yet (null), home counts as selected.
     */
    private fun isHomeSelected() = segmentedControlNav.value != SegmentedControlNav.AWAY

    /**
     * The side's starters in formation order, followed by its substitutes when isSub is true.
     */
    fun getPlayers(isHomeTeam: Boolean = isHomeSelected(), isSub: Boolean = true): List<Player> =
        if (isHomeTeam) {
            // The default arguments are read on each call, so getPlayers() follows the side picked
            // now and includes the subs.
            if (isSub) repository.homeListPlayers else repository.homeFormationPlayers
        } else {
            if (isSub) repository.awayListPlayers else repository.awayFormationPlayers
        }

    fun getSubs(): List<Player> = if (isHomeSelected()) repository.homeSubs else repository.awaySubs

    fun getTeamName(isHome: Boolean) = if (isHome) repository.homeTeamName else repository.awayTeamName

    fun getTeamId(isHome: Boolean) = if (isHome) repository.homeTeamId else repository.awayTeamId

    fun getFormation(isHome: Boolean) = if (isHome) repository.homeFormation else repository.awayFormation

    fun onHomeClicked() {
        // The side is stored first so that getPlayers() reads the new value.
        segmentedControlNav.value = SegmentedControlNav.HOME
        players.value = getPlayers()
    }

    fun onAwayClicked() {
        segmentedControlNav.value = SegmentedControlNav.AWAY
        players.value = getPlayers()
    }

    fun onToggleChecked(isChecked: Boolean) {
        toggleChecked.value = UIEvent(isChecked)
    }

    private companion object {
        const val SUBSTITUTE = "Substitute"
    }
}
