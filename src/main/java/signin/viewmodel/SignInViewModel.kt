/*
 * Bridges Rx event streams to LiveData for a screen: events from a NavigationEventBus and states
 * from a NavControlsStore are re-posted as one-shot UIEvent values that views observe. Both
 * subscriptions start in init and are added to the inherited disposables. The outgoing methods
 * post navigation or toolbar changes back onto the same bus and store, and a ServiceConnection
 * records whether a service is currently bound.
 */
package signin.viewmodel

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.MutableLiveData
import java.util.Arrays as CollectionUtils2
import app.media.state.FeedEvent
import app.media.state.NavControlsState
import app.media.state.NavControlsStore
import app.media.state.NavigateBack
import app.media.state.NavigateHome
import app.media.state.NavigationEvent
import app.media.state.NavigationEventBus
import app.media.state.PreferencesStore
import com.belralin.icutils.utils.DisposableViewModel
import com.belralin.icutils.utils.LiveDataUtils
import com.belralin.icutils.utils.ui.UIEvent
import com.cysanix.opta.football.core.Competition
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.addTo
import io.reactivex.functions.Consumer as Consumer2

class SignInViewModel(
    private val navigator: NavigationEventBus,
    ioScheduler: Scheduler,
    uiScheduler: Scheduler,
    private val toolBarNotifier: NavControlsStore,
    private val prefsManager: PreferencesStore,
    private val isStandalone: Boolean
) : DisposableViewModel() {

    val navigationEvents = MutableLiveData<UIEvent<NavigationEvent>>()
    val unitEvents = MutableLiveData<UIEvent<Unit>>()
    val toolBarEvents = MutableLiveData<UIEvent<NavControlsState>>()

    /**
     * Starts false and is switched only by the serviceConnection callbacks below.
     */
    val serviceBoundState = LiveDataUtils.mutableLiveDataOf(false)
    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            serviceBoundState.setValue(true)
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            serviceBoundState.setValue(false)
        }
    }

    init {
        observeNavigation()
        observeToolBar()
    }

    /**
     * Each navigation event produces two emissions: the wrapped event itself and a Unit event, so
     * observers that only need to know something happened need not inspect it.
     */
    private fun observeNavigation() {
        navigator.events
            .subscribe(
                Consumer2 {
                    navigationEvents.setValue(UIEvent(it))
                    unitEvents.setValue(UIEvent(Unit))
                }
            )
            .addTo(disposables)
    }

    private fun observeToolBar() {
        toolBarNotifier.observeState()
            .subscribe(
                Consumer2 {
                    toolBarEvents.setValue(UIEvent(it))
                }
            )
            .addTo(disposables)
    }

    /**
     * Returns the ids of the four listed competitions, in that order, as decimal strings.
     */
    fun getCompetitionIds() =
        CollectionUtils2.asList(Competition.PREMIER_LEAGUE.id,
            Competition.CHAMPIONSHIP.id,
            Competition.LEAGUE_ONE.id,
            Competition.LEAGUE_TWO.id).map(Number::toString)

    /**
     * Goes home only when running embedded and onboarding is done; for example, standalone mode or
     * unfinished onboarding both post NavigateBack.
     */
    fun continueAfterPrefs() {
        if (!isStandalone && prefsManager.isOnboardingDone) {
            navigator.post(NavigateHome)
        } else {
            navigator.post(NavigateBack)
        }
    }

    fun openEvent(id: Long) {
        // The numeric id is passed as its decimal string, since FeedEvent takes a String.
        navigator.post(FeedEvent(id.toString()))
    }

    fun dispatchNavigation(event: NavigationEvent) {
        navigator.post(event)
    }

    fun dispatchToolBarState(toolBarState: NavControlsState) {
        toolBarNotifier.post(toolBarState)
    }
}
