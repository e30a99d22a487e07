/*
 * Stand-in for the Kotlin Android Extensions synthetic view properties of layout fragment_player_profile
 * (the kotlin-android-extensions compiler plugin, which Kotlin 2 no longer has): each property
 * finds its view by id in the fragment's view.
 */
package kotlinx.android.synthetic.main.fragment_player_profile

import androidx.fragment.app.Fragment
import com.cysanix.football.watford.R

val Fragment.bioContainer: android.widget.LinearLayout
    get() = requireView().findViewById(R.id.bioContainer)

val Fragment.playerProfile: com.cysanix.opta.football.players.profile.PlayerProfileView
    get() = requireView().findViewById(R.id.playerProfile)
