/*
 * Turns a poll block and the current clock into a display state, and renders the vote count and
 * relative-time text shown under a poll. resolveState compares LocalDateTime.now() with validFrom,
 * validTo and resultsDate and checks whether any option is selected. buildSubtitle takes that
 * state and the same dates, picks a wording, and calls formatDuration to express the gap to a
 * target time. Each function reads the clock on its own, so calls made moments apart can disagree
 * near a boundary.
 */
package app.poll

import android.content.res.Resources
import app.bridge.PluralRes
import app.bridge.StringRes
import com.cysanix.bridge.core.domain.models.ContentBlock
import java.time.Duration
import java.time.LocalDateTime

object PollStateHelper {
    /**
     * resolveState never returns the SUCCESS values; submitVote sets them after a vote is posted.
     */
    enum class PollState {
        LOADING,
        SUCCESS_SHOW_RESULTS,
        SUCCESS_HIDE_RESULTS,
        PENDING,
        OPEN_SHOW_RESULTS_NOT_VOTED,
        OPEN_HIDE_RESULTS_NOT_VOTED,
        OPEN_HIDE_RESULTS_HAS_VOTED,
        OPEN_SHOW_RESULTS_HAS_VOTED,
        CLOSED_SHOW_RESULTS_HAS_VOTED,
        CLOSED_SHOW_RESULTS_NOT_VOTED,
        CLOSED_HIDE_RESULTS_NOT_VOTED,
        CLOSED_HIDE_RESULTS_HAS_VOTED
    }

    /**
     * Measures from 'from' to 'to', clamping every unit at zero so a time already passed reads as
     * 0 minutes, then picks the coarsest unit that fits.
     */
    fun formatDuration(resources: Resources, to: LocalDateTime, from: LocalDateTime): String {
        val duration = Duration.between(from, to)
        val days = duration.toDays().coerceAtLeast(0).toInt()
        val hours = duration.toHours().coerceAtLeast(0).toInt()
        val minutes = duration.toMinutes().coerceAtLeast(0).toInt()
        return when {
            hours < 1 -> minutes.toString() + " " +
                    resources.getQuantityString(PluralRes.MINUTES, minutes)
            hours < 24 -> hours.toString() + " " +
                    resources.getQuantityString(PluralRes.HOURS, hours)
            // Up to three days, show the remaining hours next to the days
            hours in 24..72 -> (hours % 24).let {
                // Example: 50 hours gives days 2 and 50 % 24 = 2, so "2 days 2 hours"; exactly 72
                // hours gives 3 days and 0 hours.
                days.toString() + " " +
                        resources.getQuantityString(PluralRes.DAYS, days) + " " +
                        it + " " +
                        resources.getQuantityString(PluralRes.HOURS, it)
            }
            else -> days.toString() + " " +
                    resources.getQuantityString(PluralRes.DAYS, days)
        }
    }

    /**
     * No time phrase is added unless both validFrom and validTo are present, even for closed
     * states that do not use them.
     */
    fun buildSubtitle(
        resources: Resources,
        pollState: PollState?,
        votes: Int?,
        validFrom: LocalDateTime?,
        validTo: LocalDateTime?,
        resultsDate: LocalDateTime?
    ): String {
        return buildString {
            // A null or zero count leaves out both the count and its separator.
            if ((votes ?: 0) > 0) {
                append(votes)
                append(" ")
                append(resources.getQuantityString(PluralRes.VOTES, votes ?: 0))
                append(" • ")
            }
            var timeBit: String? = null
            if (validTo != null && validFrom != null) {
                val now = LocalDateTime.now()
                when (pollState) {
                    PollState.OPEN_HIDE_RESULTS_NOT_VOTED, PollState.OPEN_HIDE_RESULTS_HAS_VOTED,
                    PollState.OPEN_SHOW_RESULTS_NOT_VOTED, PollState.OPEN_SHOW_RESULTS_HAS_VOTED -> {
                        // Open polls count down to validTo; for example, validTo 90 minutes away
                        // gives "1 hour".
                        timeBit = resources.getString(
                            StringRes.POLL_OPEN,
                            formatDuration(resources, validTo, now)
                        )
                    }
                    PollState.PENDING -> {
                        timeBit = resources.getString(
                            StringRes.POLL_PENDING,
                            formatDuration(resources, validFrom, now)
                        )
                    }
                    PollState.CLOSED_HIDE_RESULTS_HAS_VOTED, PollState.CLOSED_HIDE_RESULTS_NOT_VOTED -> {
                        // Closed polls with hidden results say how long until results appear, but
                        // only when resultsDate is known.
                        timeBit = if (resultsDate != null) {
                            resources.getString(
                                StringRes.POLL_CLOSED_WITH_TIME,
                                formatDuration(resources, resultsDate, now)
                            )
                        } else {
                            resources.getString(StringRes.POLL_CLOSED)
                        }
                    }
                    PollState.CLOSED_SHOW_RESULTS_HAS_VOTED, PollState.CLOSED_SHOW_RESULTS_NOT_VOTED ->
                        timeBit = resources.getString(StringRes.POLL_CLOSED)
                    else -> {}
                }
            }
            // LOADING, the SUCCESS states and a null state leave timeBit null, so only the vote
            // part is returned.
            timeBit?.let { append(it) }
        }
    }

    /**
     * The checks run in order: missing block, missing window, past validTo, before validFrom, then
     * open.
     */
    fun resolveState(block: ContentBlock.PollBlock?): PollState {
        if (block == null) {
            return PollState.LOADING
        } else if (block.validFrom == null || block.validTo == null) {
            // Without both window dates, the poll is treated as closed with hidden results.
            return PollState.CLOSED_HIDE_RESULTS_NOT_VOTED
        } else {
            val now = LocalDateTime.now()
            // isAfter and isBefore are strict, so at exactly validTo or validFrom the poll counts
            // as open.
            return if (now.isAfter(block.validTo)) {
                // After closing, results stay hidden only while resultsDate is set and still
                // ahead; a null resultsDate shows them.
                if (block.resultsDate != null && now.isBefore(block.resultsDate)) {
                    if (block.options?.any { it.selected } == true) {
                        PollState.CLOSED_HIDE_RESULTS_HAS_VOTED
                    } else {
                        PollState.CLOSED_HIDE_RESULTS_NOT_VOTED
                    }
                } else {
                    if (block.options?.any { it.selected } == true) {
                        PollState.CLOSED_SHOW_RESULTS_HAS_VOTED
                    } else {
                        PollState.CLOSED_SHOW_RESULTS_NOT_VOTED
                    }
                }
            } else if (now.isBefore(block.validFrom)) {
                PollState.PENDING
            } else {
                if (block.options?.any { it.selected } == true) {
                    // While open, a null resultsDate does the reverse and keeps results hidden.
                    // Example: open, an option selected, resultsDate null gives
                    // OPEN_HIDE_RESULTS_HAS_VOTED.
                    if (block.resultsDate == null || now.isBefore(block.resultsDate)) {
                        PollState.OPEN_HIDE_RESULTS_HAS_VOTED
                    } else {
                        PollState.OPEN_SHOW_RESULTS_HAS_VOTED
                    }
                } else {
                    if (block.resultsDate == null || now.isBefore(block.resultsDate)) {
                        PollState.OPEN_HIDE_RESULTS_NOT_VOTED
                    } else {
                        PollState.OPEN_SHOW_RESULTS_NOT_VOTED
                    }
                }
            }
        }
    }
}
