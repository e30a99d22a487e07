package com.cysanix.opta.football.match.main.ui.master

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cysanix.fs.motm.data.motm.MotmRepository
import com.cysanix.opta.football.match.main.data.MatchRepository
import com.cysanix.tracker.core.TrackingBroadcaster
import io.reactivex.Scheduler

class GarreMexViewModelFactory(
    private val matchId: String,
    private val matchRepository: MatchRepository,
    private val motmRepository: MotmRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val trackingBroadcaster: TrackingBroadcaster
) : ViewModelProvider.Factory {
    
    /**
     * Always returns a GarreMexViewModel whatever modelClass asks for. The unchecked cast is
     * correct only when the requested class is GarreMexViewModel or a supertype of it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = GarreMexViewModel(
        matchId,
        matchRepository,
        motmRepository,
        ioScheduler,
        uiScheduler,
        trackingBroadcaster
    ) as T
}
