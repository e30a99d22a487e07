package auth4

internal class ErrorMessageE1(private val errorMessage: String) : MessageException(errorMessage) {

    /**
     * Returns the constructor argument, also passed on to MessageException.
     */
    override fun getErrorMessage(): String {
        return errorMessage
    }
}
