/*
 * Shows a match's commentary as a vertical list or, when there is none, as an empty-state view.
 * All three constructors end in the three-argument one, which inflates the layout and attaches the
 * adapter. Assigning commentary then switches which view is visible and passes non-empty lists to
 * the adapter.
 */
package com.cysanix.opta.football.match.commentary

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.opta.football.core.models.CommentaryEntry
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.common.EmptyStateView

class CommentaryView : RelativeLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        RelativeLayout.inflate(context, R.layout.opta__commentary, this)
        this.initRecyclerView()
    }

    /**
     * Null and empty lists both show the empty state, and the adapter keeps its previous list
     * behind the hidden recycler.
     */
    var commentary: List<CommentaryEntry>? = null
        set(value) {
            field = value
            value?.let {
                if (it.isEmpty()) {
                    setEmptyState()
                } else {
                    setNormalState(it)
                }
            } ?: run {
                setEmptyState()
            }
        }

    /**
     * Property initialisers run before the secondary constructor body, so this delegate already
     * exists when initRecyclerView first reads it.
     */
    private val adapter: CommentaryRecyclerViewAdapter by lazy { CommentaryRecyclerViewAdapter() }

    private fun initRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.opta__recycler)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    private fun setEmptyState() {
        val emptyStateView = findViewById<EmptyStateView>(R.id.commentary_empty_state_view)
        emptyStateView.visibility = View.VISIBLE

        val recyclerView = findViewById<RecyclerView>(R.id.opta__recycler)
        recyclerView.visibility = View.GONE
    }

    private fun setNormalState(commentary: List<CommentaryEntry>) {
        val emptyStateView = findViewById<EmptyStateView>(R.id.commentary_empty_state_view)
        emptyStateView.visibility = View.GONE

        val recyclerView = findViewById<RecyclerView>(R.id.opta__recycler)
        recyclerView.visibility = View.VISIBLE

        adapter.commentary = commentary
        // Required because the adapter's list property does not notify on its own.
        adapter.notifyDataSetChanged()
    }
}
