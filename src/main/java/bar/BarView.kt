/*
 * View side of the bar presenter: shows a banner image URL or a placeholder.
 */
package bar

interface BarView {
    fun showPlaceholder()
    fun showBanner(imageUrl: String)
}
