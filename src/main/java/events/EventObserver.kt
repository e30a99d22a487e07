package events

import androidx.lifecycle.Observer
import com.belralin.icutils.utils.ui.UIEvent

/**
 * Observes a LiveData of UIEvent and hands each event's value to onEvent once: an event that was
 * already handled (for instance replayed to a new observer) is skipped.
 */
class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<UIEvent<T>> {
    override fun onChanged(event: UIEvent<T>?) {
        event?.getIfNotHandled()?.let(onEvent)
    }
}
