/*
 * Dimension ids for the poll views; Resources turns each into pixels when it is read.
 */
package app.bridge

object DimenRes {
    val cornerRadius = R.dimen.bridge_poll_corner_radius
    val horizontalItemCornerRadius = R.dimen.bridge_poll_horizontal_item_corner_radius
    val horizontalItemImageSize = R.dimen.bridge_poll_horizontal_item_image_size
    val poll_item_width = R.dimen.poll_item_width
}
