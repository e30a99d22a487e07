/*
 * Stand-in for the Kotlin Android Extensions synthetic view properties of layout fragment_match_events
 * (the kotlin-android-extensions compiler plugin, which Kotlin 2 no longer has): each property
 * finds its view by id in the fragment's view.
 */
package kotlinx.android.synthetic.main.fragment_match_events

import androidx.fragment.app.Fragment
import com.cysanix.football.watford.R

val Fragment.eventsView: com.cysanix.opta.football.match.events.EventsView
    get() = requireView().findViewById(R.id.eventsView)
