/*
 * Stand-in for the Kotlin Android Extensions synthetic view properties of layout opta__compact_fixture_view
 * (the kotlin-android-extensions compiler plugin, which Kotlin 2 no longer has): each property
 * finds its view by id in the receiver view.
 */
package kotlinx.android.synthetic.main.opta__compact_fixture_view.view

import android.view.View
import com.cysanix.football.watford.R

val View.fixture_container: android.view.View
    get() = findViewById(R.id.fixture_container)

val View.kick_off_time_tv: android.widget.TextView
    get() = findViewById(R.id.kick_off_time_tv)

val View.match_header_tv: android.widget.TextView
    get() = findViewById(R.id.match_header_tv)

val View.match_time_tv: android.widget.TextView
    get() = findViewById(R.id.match_time_tv)

val View.score_ct: android.view.View
    get() = findViewById(R.id.score_ct)

val View.team_1_name_tv: android.widget.TextView
    get() = findViewById(R.id.team_1_name_tv)

val View.team_2_name_tv: android.widget.TextView
    get() = findViewById(R.id.team_2_name_tv)

val View.team_1_score_tv: android.widget.TextView
    get() = findViewById(R.id.team_1_score_tv)

val View.team_2_score_tv: android.widget.TextView
    get() = findViewById(R.id.team_2_score_tv)

val View.team_1_badge_iv: android.widget.ImageView
    get() = findViewById(R.id.team_1_badge_iv)

val View.team_2_badge_iv: android.widget.ImageView
    get() = findViewById(R.id.team_2_badge_iv)
