/*
 * Removes every "Bearer " occurrence from a string, keeping the rest unchanged.
 */
package auth2

import io.reactivex.functions.Function

object BearerTokenStripper : Function<String, String> {
    override fun apply(it: String): String = it.replace("Bearer ", "")
}
