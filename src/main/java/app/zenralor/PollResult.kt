package app.zenralor

/**
 * A poll result the post-vote view shows: a player with their vote count and share.
 */
abstract class PollResult {
    abstract val firstName: String
    abstract val lastName: String
    abstract val playerImageUrl: String
    abstract val votes: Int
    abstract val percent: Int
}
