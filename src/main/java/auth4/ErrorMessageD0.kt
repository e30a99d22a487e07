/*
 * A MessageException subtype whose message is returned unchanged by errorMessage().
 */
package auth4

internal class ErrorMessageD0(override val errorMessage: String) : MessageException(errorMessage) {

    fun errorMessage(): String {
        return errorMessage
    }
}
