/*
 * The view properties the Kotlin Android Extensions plugin generates for layout
 * activity_motm_options (the plugin is gone from Kotlin 2): each looks its view up in the activity.
 */
package kotlinx.android.synthetic.main.activity_motm_options

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import res.R

val Activity.container: View get() = findViewById(R.id.container)
val Activity.toolbarView: Toolbar get() = findViewById(R.id.toolbarView)
val Activity.tab_layout: TabLayout get() = findViewById(R.id.tab_layout)
val Activity.view_pager: ViewPager get() = findViewById(R.id.view_pager)
val Activity.loading_spinner: ProgressBar get() = findViewById(R.id.loading_spinner)
