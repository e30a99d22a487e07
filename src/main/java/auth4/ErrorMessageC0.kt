package auth4

internal class ErrorMessageC0(private val errorMessage: String) : MessageException(errorMessage) {

    /**
     * Returns the constructor argument, also passed on to MessageException.
     */
    override fun getErrorMessage(): String {
        return errorMessage
    }
}
