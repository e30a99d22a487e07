/*
 * A singleton ViewState with no data; every use shares one instance.
 */
package viewstate

object IdleState: ViewState()
