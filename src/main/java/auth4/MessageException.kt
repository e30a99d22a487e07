/*
 * Abstract base for exceptions that carry an open errorMessage string.
 */
package auth4

abstract class MessageException(open val errorMessage: String): java.lang.Exception()
