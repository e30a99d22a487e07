/*
 * Immutable load request holding the source, target view, optional placeholder and error images,
 * callbacks and a fade-in flag; unset images default to no image and unset callbacks do nothing.
 */
package app.imageloader

data class ImageLoaderBuilder(
    val model: ImageSource,
    val target: ImageTarget,
    val placeholderImage: ImageSource.LocalImageSource = ImageSource.LocalImageSource.NoImageSource,
    val errorImage: ImageSource.LocalImageSource = ImageSource.LocalImageSource.NoImageSource,
    val onImageLoaded: () -> Unit = {},
    val onImageError: () -> Unit = {},
    val fadeInAnimation: Boolean = true
)
