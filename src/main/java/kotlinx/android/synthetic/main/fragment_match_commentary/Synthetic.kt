/*
 * Stand-in for the Kotlin Android Extensions synthetic view properties of layout fragment_match_commentary
 * (the kotlin-android-extensions compiler plugin, which Kotlin 2 no longer has): each property
 * finds its view by id in the fragment's view.
 */
package kotlinx.android.synthetic.main.fragment_match_commentary

import androidx.fragment.app.Fragment
import com.cysanix.football.watford.R

val Fragment.commentaryView: com.cysanix.opta.football.match.commentary.CommentaryView
    get() = requireView().findViewById(R.id.commentaryView)
