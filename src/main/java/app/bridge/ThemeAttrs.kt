package app.bridge

/**
 * Theme attributes the poll views fall back to when a poll brings no theme of its own.
 */
object ThemeAttrs {
    val backgroundColor = R.attr.bridgePollBackgroundColor
    val titleColor = R.attr.bridgePollTitleColor
    val textColor = R.attr.bridgePollTextColor
    val selectedBackground = R.attr.bridgePollSelectedBackground
    val selectedBorder = R.attr.bridgePollSelectedBorder
    val unselectedBackground = R.attr.bridgePollUnselectedBackground
    val unselectedBorder = R.attr.bridgePollUnselectedBorder
}
