/*
 * Loads a remote image into an ImageView through the app image loader, showing a loading
 * placeholder and an optional progress bar while it loads. The URL is first resized to the view's
 * current width, so a call made before layout passes a width of zero. On success the bitmap is
 * handed to the caller's callback, and when fadeIn is set the view's ConstraintLayout dimension
 * ratio is matched to the bitmap. On error the fallback placeholder is shown and the error
 * callback runs.
 */
package bridge.blocks

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.bridge.R
import app.imageloader.ImageLoaderBuilder
import app.imageloader.ImageSource
import app.imageloader.ImageTarget
import app.imageloader.loadImage as loadImageWithBuilder
import com.belralin.icutils.utils.setVisible
import ui.helpers.getResizedMediaUrl

internal fun ImageView.resetToPlaceholder() {
    setPlaceholderImage()
}

internal fun loadImage(
    imageUrl: String,
    imageView: ImageView,
    progressBar: ProgressBar? = null,
    onImageLoaded: ((Bitmap) -> Unit)? = null,
    onImageError: (() -> Unit)? = null,
    fadeIn: Boolean = true,
) {
    val imageUrl = imageUrl.getResizedMediaUrl(imageView.width)

    progressBar?.setVisible(true)
    imageView.setImageResource(R.drawable.bridge_loading_placeholder)
    imageView.loadImageWithBuilder(
        ImageLoaderBuilder(
            model = ImageSource.URL(imageUrl),
            target = ImageTarget.View(imageView),
            placeholderImage = ImageSource.LocalImageSource.Resource(R.drawable.bridge_loading_placeholder),
            errorImage = ImageSource.LocalImageSource.Resource(R.drawable.bridge_placeholder),
            onImageLoaded = {
                progressBar?.setVisible(false)
                val bitmap = (imageView.drawable as BitmapDrawable).bitmap

                // Match the view's aspect ratio to the loaded bitmap
                if (fadeIn) {
                    // The ratio update is posted to run later on the view's message queue; an
                    // 800×600 bitmap gives the ratio string 800:600.
                    imageView.post {
                        (imageView.layoutParams as ConstraintLayout.LayoutParams).let { params ->
                            params.dimensionRatio = "${bitmap.width}:${bitmap.height}"
                            imageView.layoutParams = params
                        }
                    }
                }

                onImageLoaded?.invoke(bitmap)
            },
            onImageError = {
                progressBar?.setVisible(false)
                imageView.resetToPlaceholder()
                onImageError?.invoke()
            },
        ),
    )
}

private fun ImageView.setPlaceholderImage() {
    setImageResource(R.drawable.bridge_placeholder)
}
