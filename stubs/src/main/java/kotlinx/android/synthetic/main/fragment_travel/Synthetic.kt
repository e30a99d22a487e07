/*
 * Stand-in for what the Kotlin Android Extensions plugin generated for the layout fragment_travel
 * (the plugin is gone from Kotlin 2.x): a property per view id that the fragment reads, looking the
 * view up in the fragment's view. Only the ids the code reads.
 */
package kotlinx.android.synthetic.main.fragment_travel

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cysanix.football.watford.R

val Fragment.resourceTravelCards: LinearLayout get() = requireView().findViewById(R.id.resourceTravelCards)
val Fragment.stadiumBackdrop: ImageView get() = requireView().findViewById(R.id.stadiumBackdrop)
val Fragment.stadiumMapButton: Button get() = requireView().findViewById(R.id.stadiumMapButton)
val Fragment.travelScreenTitle: TextView get() = requireView().findViewById(R.id.travelScreenTitle)
