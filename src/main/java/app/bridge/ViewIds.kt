/*
 * Holds the fragmentContainer view id for code in this package.
 */
package app.bridge

object ViewIds {
    val fragmentContainer = R.id.fragmentContainer
}
