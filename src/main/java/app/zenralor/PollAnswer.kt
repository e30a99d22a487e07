/*
 * Result for the user's own pick in a still-open poll.
 */
package app.zenralor

class PollAnswer(
    override val firstName: String,
    override val lastName: String,
    override val playerImageUrl: String,
    override val votes: Int,
    override val percent: Int
) : PollResult()
