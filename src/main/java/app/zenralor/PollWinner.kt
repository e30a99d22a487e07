/*
 * Top-voted option of a closed poll; correct marks the user's pick.
 */
package app.zenralor

class PollWinner(
    override val firstName: String,
    override val lastName: String,
    override val playerImageUrl: String,
    override val votes: Int,
    override val percent: Int,
    val correct: Boolean
) : PollResult()
