/*
 * Authentication result contract: a nullable token plus optional custom action data that defaults
 * to null.
 */
package app.auth.support

interface AuthData {
  val token: String?
  val customActionData: CustomActionData?
    get() = null
}
