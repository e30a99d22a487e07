package app.bridge

/**
 * The stylesheet inlined into HTML text blocks.
 */
object BridgeCss {
    val stylesheet = R.raw.bridge_stylesheet
}
