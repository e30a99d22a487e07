/*
 * Concrete MessageException whose errorMessage is the given constructor string.
 */
package auth4

class MessageException3(override val errorMessage: String): MessageException(errorMessage)
