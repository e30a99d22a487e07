/*
 * A navigation event that carries option strings, an optional selected index and a click callback.
 */
package app.media.state

class ShowOptions(val options: List<String>,
                  val selectedIndex: Int?,
                  val onOptionClicked: (String) -> Unit) : NavigationEvent()
