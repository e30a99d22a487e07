/*
 * Stand-in for what the Kotlin Android Extensions plugin generated for the layout
 * fragment_favourite_players (the plugin is gone from Kotlin 2.x): a property per view id that a
 * fragment reads, looking the view up in the fragment's view. Only the ids the code reads.
 */
package kotlinx.android.synthetic.main.fragment_favourite_players

import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.football.watford.R

val Fragment.searchEditText: EditText get() = requireView().findViewById(R.id.searchEditText)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.errorTextView: TextView get() = requireView().findViewById(R.id.errorTextView)
val Fragment.emptyTextView: TextView get() = requireView().findViewById(R.id.emptyTextView)
val Fragment.progressBar: ProgressBar get() = requireView().findViewById(R.id.progressBar)
val Fragment.bottomButton: Button get() = requireView().findViewById(R.id.bottomButton)
