/*
 * Stand-in for what the Kotlin Android Extensions plugin generated for the layout view_travel_card
 * (the plugin is gone from Kotlin 2.x): a property per view id, looked up in the receiver view.
 * Only the ids the code reads.
 */
package kotlinx.android.synthetic.main.view_travel_card.view

import android.view.View
import android.widget.TextView
import com.cysanix.football.watford.R

val View.travelCardTitle: TextView get() = findViewById(R.id.travelCardTitle)
val View.travelCardBody: TextView get() = findViewById(R.id.travelCardBody)
