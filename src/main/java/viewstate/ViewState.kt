/*
 * Sealed base of the view states; subclasses are limited to this package and module, so when
 * expressions over them can be exhaustive.
 */
package viewstate

sealed class ViewState
