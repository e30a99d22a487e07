/*
 * Abstract base fragment that publishes nav-controls state to a NavControlsStore. In onCreate,
 * subclass hooks run first, and then a NavControlsNotifyObserver bound to the store and state
 * joins the lifecycle. Once the view exists, each non-null state value is posted to the store.
 */
package app.pager

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.media.state.NavControlsState
import app.media.state.NavControlsStore
import com.belralin.icutils.utils.observeNonNull
import com.belralin.icutils.utils.toLiveData
import com.cysanix.football.watford.util.NavControlsNotifyObserver

abstract class NavControlsFragment : Fragment() {

    /**
     * Read when onCreate builds the lifecycle observer, so it must be assigned before that point,
     * for example in initialize, or the lateinit read throws.
     */
    lateinit var navControlsNotifier: NavControlsStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initialize()
        setUpListeners()

        lifecycle.addObserver(NavControlsNotifyObserver(navControlsNotifier, getNavControlsState()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getNavControlsState().observeNonNull(viewLifecycleOwner) {
            navControlsNotifier.post(it)
        }
    }

    /**
     * Called once in onCreate and again in onViewCreated; the default builds a new LiveData on
     * each call, so the two calls get different objects.
     */
    open fun getNavControlsState(): LiveData<NavControlsState> =
        NavControlsState().toLiveData()

    open fun setUpListeners() {
    }

    open fun initialize() {
    }

}
