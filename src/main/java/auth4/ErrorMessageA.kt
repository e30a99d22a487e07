package auth4

internal class ErrorMessageA(private val errorMessage: String) : MessageException(errorMessage) {

    /**
     * Returns the constructor argument, the same text given to MessageException.
     */
    override fun getErrorMessage(): String {
        return errorMessage
    }
}
