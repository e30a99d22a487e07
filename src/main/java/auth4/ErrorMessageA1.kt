package auth4

internal class ErrorMessageA1(private val errorMessage: String) : MessageException(errorMessage) {

    /**
     * Yields exactly the string given at construction, unchanged.
     */
    override fun getErrorMessage(): String {
        return errorMessage
    }
}
