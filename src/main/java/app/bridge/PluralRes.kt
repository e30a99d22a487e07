/*
 * Plurals ids, picked by quantity, for poll time spans and vote counts.
 */
package app.bridge

object PluralRes {
    val MINUTES = R.plurals.bridge_poll_minutes
    val HOURS = R.plurals.bridge_poll_hours
    val DAYS = R.plurals.bridge_poll_days
    val VOTES = R.plurals.bridge_poll_votes
}
