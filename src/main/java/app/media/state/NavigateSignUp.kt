/*
 * A NavigationEvent with no payload; the object declaration allows only one instance.
 */
package app.media.state

object NavigateSignUp : NavigationEvent()
