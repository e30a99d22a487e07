/*
 * The view properties the Kotlin Android Extensions plugin generates for layout motm_vote_fragment
 * (the plugin is gone from Kotlin 2): each looks its view up in the fragment's view.
 */
package kotlinx.android.synthetic.main.motm_vote_fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import motm.R

val Fragment.options_list: RecyclerView get() = requireView().findViewById(R.id.options_list)
