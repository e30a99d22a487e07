/*
 * Stand-in for what the Kotlin Android Extensions plugin generated for the layout
 * ic_partners__fragment_partners (the plugin is gone from Kotlin 2.x): a property per view id,
 * looked up in the receiver view. Only the ids the code reads.
 */
package kotlinx.android.synthetic.main.ic_partners__fragment_partners.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.partners.R

val View.ic_partners__recyclerView: RecyclerView? get() = findViewById(R.id.ic_partners__recyclerView)
