package app.media.state

/**
 * Immutable toolbar and bottom-navigation settings. The defaults give an expanded, visible toolbar
 * with no title or icon, and a shown bottom bar.
 */
data class NavControlsState  (
        val shouldHideToolbar: Boolean = false,
        val shouldExpandToolbar: Boolean = true,
        val shouldShowBottomNav: Boolean = true,
        val leftToolbarIconVisible: Boolean = false,
        val toolbarTitle: String? = null,
        val toolbarIconRes: Int? = null,
        val onToolbarIconClicked: (() -> Unit)? = null)
{
    /**
     * The icon check looks only at toolbarIconRes. It ignores onToolbarIconClicked and
     * leftToolbarIconVisible.
     */
    fun hasToolbarIcon() = toolbarIconRes != null

    fun hasNoToolbarTitle() = toolbarTitle == null

    fun hasToolbarTitle() = toolbarTitle != null
}
