/*
 * The view properties the Kotlin Android Extensions plugin generates for layout fragment_home
 * (the plugin is gone from Kotlin 2): each looks its view up in the fragment's view.
 */
package kotlinx.android.synthetic.main.fragment_home

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.football.watford.R

val Fragment.homeRecyclerView: RecyclerView get() = requireView().findViewById(R.id.homeRecyclerView)
val Fragment.progressBar: ProgressBar get() = requireView().findViewById(R.id.progressBar)
val Fragment.errorTextView: TextView get() = requireView().findViewById(R.id.errorTextView)
val Fragment.emptyTextView: TextView get() = requireView().findViewById(R.id.emptyTextView)
val Fragment.hiveLive: LinearLayout get() = requireView().findViewById(R.id.hiveLive)
val Fragment.hiveLiveIcon: ImageView get() = requireView().findViewById(R.id.hiveLiveIcon)
val Fragment.ic_catch_up_audio_text: TextView get() = requireView().findViewById(R.id.ic_catch_up_audio_text)
val Fragment.ic_catch_up_audio_text_container: LinearLayout get() = requireView().findViewById(R.id.ic_catch_up_audio_text_container)
