package ticketing2

/**
 * Ticketing switches set per build or configuration.
 */
object Bools {
    @JvmField val ticketing_show_toolbar = R.bool.ticketing_show_toolbar
}
