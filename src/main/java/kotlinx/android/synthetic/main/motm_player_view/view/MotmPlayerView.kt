/*
 * The view properties the Kotlin Android Extensions plugin generates for layout motm_player_view
 * (the plugin is gone from Kotlin 2): each looks its view up under the receiver view.
 */
package kotlinx.android.synthetic.main.motm_player_view.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import motm.R

val View.motmPlayerVoteContainer: ViewGroup get() = findViewById(R.id.motmPlayerVoteContainer)
val View.player_image: ImageView get() = findViewById(R.id.player_image)
val View.pre_vote: ViewGroup get() = findViewById(R.id.pre_vote)
val View.first_name_pre_vote: TextView get() = findViewById(R.id.first_name_pre_vote)
val View.last_name_pre_vote: TextView get() = findViewById(R.id.last_name_pre_vote)
val View.shirt_number: TextView get() = findViewById(R.id.shirt_number)
val View.position: TextView get() = findViewById(R.id.position)
val View.post_vote: ViewGroup get() = findViewById(R.id.post_vote)
val View.first_name_post_vote: TextView get() = findViewById(R.id.first_name_post_vote)
val View.last_name_post_vote: TextView get() = findViewById(R.id.last_name_post_vote)
val View.vote_percentage_bar: ProgressBar get() = findViewById(R.id.vote_percentage_bar)
val View.vote_percentage_text: TextView get() = findViewById(R.id.vote_percentage_text)
val View.total_votes: TextView get() = findViewById(R.id.total_votes)
