/*
 * A RelativeLayout that shows one match's score line and acts as the view half of the score
 * contract. It inflates its child layout, reads colours and team-style settings from XML
 * attributes, then waits for match to be assigned. Each assignment goes to a lazily created
 * ScorePresenter, which calls back into the setters here. Home and away sides reuse one crest
 * layout, so their children are found by first locating the side's container and then the shared
 * ids inside it.
 */
package com.cysanix.opta.football.match.score

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.applyOverrideStyleIfApplicable

class ScoreView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ScoreContract.View {
    /**
     * Built on the first assignment to match; it holds this view and writes back into it.
     */
    private val presenter: ScoreContract.Presenter by lazy { ScorePresenter(this) }
    private var textStyleOverrideAllCaps: Boolean = false
    private var textStyleOverrideFont: String? = null
    /**
     * Set in customise from a comma-separated attribute. split does not trim, so "a, b" yields "a"
     * and " b".
     */
    private var textStyleOverrideTeams: List<String>? = null

    // Only forwards the match to the presenter; the stored value is not updated.
    var match: Match? = null
        set(value) {
            presenter.onMatchSet(value)
        }

    init {
        // Inflation must come before customise, which looks up the inflated children by id.
        inflate(context, R.layout.opta__score, this)

        customise(context, attrs)
    }

    private fun customise(context: Context, attrs: AttributeSet?) {
        // With defStyleAttr and defStyleRes both 0, values come only from the XML attributes and
        // the theme.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ScoreView, 0, 0)

        // Unset attributes fall back to a white background with black text and a black progress
        // bar.
        val backgroundColor: Int = a.getColor(R.styleable.ScoreView_backgroundColor, Color.WHITE)
        val textColor: Int = a.getColor(R.styleable.ScoreView_textColor, Color.BLACK)
        val progressColor: Int = a.getColor(R.styleable.ScoreView_progressColor, Color.BLACK)

        textStyleOverrideTeams = a.getString(R.styleable.ScoreView_textStyleOverrideTeams)?.split(",")
        textStyleOverrideFont = a.getString(R.styleable.ScoreView_textStyleOverrideFont)
        textStyleOverrideAllCaps = a.getBoolean(R.styleable.ScoreView_textStyleOverrideAllCaps, false)

        setBackgroundColor(backgroundColor)
        findViewById<View>(R.id.opta__home_crest_layout).findViewById<TextView>(R.id.opta__team_tv).setTextColor(textColor)
        findViewById<View>(R.id.opta__away_crest_layout).findViewById<TextView>(R.id.opta__team_tv).setTextColor(textColor)
        findViewById<TextView>(R.id.opta__home_score_tv).setTextColor(textColor)
        findViewById<TextView>(R.id.opta__away_score_tv).setTextColor(textColor)
        findViewById<TextView>(R.id.opta__date_tv).setTextColor(textColor)
        findViewById<TextView>(R.id.opta__competition_tv).setTextColor(textColor)
        findViewById<AppCompatTextView>(R.id.opta__time_tv).setTextColor(textColor)
        // SRC_ATOP tints the drawn bar with progressColor while keeping its shape.
        findViewById<ProgressBar>(R.id.opta__time_pb).progressDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP)

        // The TypedArray is recycled only after every value above has been read from it.
        a.recycle()
    }

    override fun overrideStyleIfApplicable(id: String?, isHome: Boolean) {
        // Both crest layouts contain a view with the id opta__team_tv, so the lookup is scoped to
        // the chosen side's container.
        val teamView = if (isHome) {
            findViewById<View>(R.id.opta__home_crest_layout).findViewById<TextView>(R.id.opta__team_tv)
        } else {
            findViewById<View>(R.id.opta__away_crest_layout).findViewById<TextView>(R.id.opta__team_tv)
        }
        teamView.applyOverrideStyleIfApplicable(id)
    }

    override fun setAwayTeam(imageUrl: String?, name: String?, score: Int?) {
        ICNetwork.getImageLoader().load(imageUrl).into(findViewById<View>(R.id.opta__away_crest_layout).findViewById<ImageView>(R.id.opta__crest_iv))
        // A null name or score becomes empty text, which clears any value left from a previous
        // match.
        findViewById<View>(R.id.opta__away_crest_layout).findViewById<TextView>(R.id.opta__team_tv).text = name ?: ""
        findViewById<TextView>(R.id.opta__away_score_tv).text = score?.toString() ?: ""
    }

    override fun setCompetition(competition: String) {
        findViewById<TextView>(R.id.opta__competition_tv).text = competition
    }

    override fun setDate(date: String) {
        findViewById<TextView>(R.id.opta__date_tv).text = date
    }

    /**
     * Mirrors setAwayTeam, using the home container and the home score view.
     */
    override fun setHomeTeam(imageUrl: String?, name: String?, score: Int?) {
        ICNetwork.getImageLoader().load(imageUrl).into(findViewById<View>(R.id.opta__home_crest_layout).findViewById<ImageView>(R.id.opta__crest_iv))
        findViewById<View>(R.id.opta__home_crest_layout).findViewById<TextView>(R.id.opta__team_tv).text = name ?: ""
        findViewById<TextView>(R.id.opta__home_score_tv).text = score?.toString() ?: ""
    }

    override fun setProgress(progress: Int) {
        val progressBar = findViewById<ProgressBar>(R.id.opta__time_pb)
        // Each call makes the bar visible, and nothing in this class hides it again.
        progressBar.visibility = View.VISIBLE
        progressBar.progress = progress
    }

    override fun setTime(time: String) {
        findViewById<AppCompatTextView>(R.id.opta__time_tv).text = time
    }
}
