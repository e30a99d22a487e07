/*
 * Stand-in for the Kotlin Android Extensions synthetic view properties of layout opta__compact_carousel_view
 * (the kotlin-android-extensions compiler plugin, which Kotlin 2 no longer has): each property
 * finds its view by id in the receiver view.
 */
package kotlinx.android.synthetic.main.opta__compact_carousel_view.view

import android.view.View
import com.cysanix.football.watford.R

val View.ic_opta_carousel_rv: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(R.id.ic_opta_carousel_rv)

val View.left_arrow_iv: android.widget.ImageView
    get() = findViewById(R.id.left_arrow_iv)

val View.right_arrow_iv: android.widget.ImageView
    get() = findViewById(R.id.right_arrow_iv)

val View.left_button: android.widget.Button
    get() = findViewById(R.id.left_button)

val View.right_button: android.widget.Button
    get() = findViewById(R.id.right_button)

val View.page_indicator_view: com.cysanix.opta.football.fixtures.ui.compact.carousel.PageIndicatorView
    get() = findViewById(R.id.page_indicator_view)
