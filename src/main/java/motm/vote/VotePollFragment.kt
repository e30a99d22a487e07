/*
 * Shows a poll's options as a vertical RecyclerView of PlayerVoteView rows and forwards a clicked
 * option id to the OnOptionSelectedListener. The options travel as a Parcelable list in the
 * fragment arguments, written by newInstance and read back in onCreate. The adapter and view
 * holders are inner classes that read the fragment's options and callback directly.
 */
package motm.vote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.motm_vote_fragment.*
import motm.R

class VotePollFragment : Fragment() {

    private var options = emptyList<PollOption>()

    /**
     * Assigned only by newInstance and read when a row is clicked, so it must be set before any
     * click.
     */
    lateinit var callback: OnOptionSelectedListener

    interface OnOptionSelectedListener {
        fun onOptionSelected(optionId: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments or without the list, the fragment shows no rows.
        options = arguments
            ?.getParcelableArrayList<PollOption>(ARG_OPTIONS)
            ?.toList()
            ?: emptyList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.motm_vote_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        options_list.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = OptionsAdapter()
        }
    }

    inner class OptionsAdapter : RecyclerView.Adapter<OptionViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            val view = PlayerVoteView(parent.context)
            return OptionViewHolder(view)
        }

        override fun getItemCount(): Int = options.size

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            holder.bind(options[position])
        }
    }

    inner class OptionViewHolder(private val view: PlayerVoteView) :
        RecyclerView.ViewHolder(view) {

        fun bind(state: PollOption) {
            // A new listener is made on each bind; it reads callback at click time, not at bind
            // time.
            view.bind(state, object : PlayerVoteView.OptionClickListener {
                override fun onOptionClick(optionId: Int) {
                    callback.onOptionSelected(optionId)
                }
            })
        }
    }

    companion object Factory {

        private const val ARG_OPTIONS = "ARG_OPTIONS"

        fun newInstance(options: List<PollOption>, callback: OnOptionSelectedListener) =
            VotePollFragment().apply {
                this.callback = callback
                this.arguments = Bundle().apply {
                    // Copied into an ArrayList because the Bundle call takes that type.
                    putParcelableArrayList(ARG_OPTIONS, ArrayList(options))
                }
            }
    }
}
