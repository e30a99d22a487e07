/*
 * Carries out one image request from an ImageLoaderBuilder on the Picasso singleton that
 * ICPicassoAdapter installs. load builds a request from the model source, adds placeholder, error
 * image and fade settings, then loads into the target view. The outcome is reported through the
 * builder's onImageLoaded and onImageError.
 */
package image.picasso

import android.content.Context
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import app.imageloader.ImageLoaderBuilder
import app.imageloader.ImageLoaderEngine
import app.imageloader.ImageSource
import app.imageloader.ImageTarget

/**
 * Image Loader wrapper for Picasso.
 *
 * @constructor with no parameters as the default instance is used. See [ICPicassoAdapter]
 */
internal object PicassoImageLoader : ImageLoaderEngine {

    override fun load(context: Context, builder: ImageLoaderBuilder) {
        // The cast throws ClassCastException for any target other than ImageTarget.View; its value
        // is what the image is loaded into.
        with(builder.target as ImageTarget.View) {
            Picasso.get().run {
                when (val model = builder.model) {
                    is ImageSource.URL -> load(model.url)
                    is ImageSource.LocalImageSource -> when (model) {
                        // NoImageSource yields null, so the ?.apply below is skipped, with no
                        // request, placeholder or callback.
                        ImageSource.LocalImageSource.NoImageSource -> null
                        is ImageSource.LocalImageSource.Resource -> load(model.resId)
                        is ImageSource.LocalImageSource.DrawableResource -> throw UnsupportedOperationException(
                            "Picasso doesn't support Drawable Resource handling, please use the native approach."
                        )
                    }
                }
            }?.apply {
                // Both Resource and DrawableResource placeholders are accepted here, unlike the
                // model; any other kind leaves no placeholder.
                when (val placeHolderImage = builder.placeholderImage) {
                    is ImageSource.LocalImageSource.Resource -> placeholder(placeHolderImage.resId)
                    is ImageSource.LocalImageSource.DrawableResource -> placeholder(placeHolderImage.drawable)
                    else -> {}
                }

                when (val errorImage = builder.errorImage) {
                    is ImageSource.LocalImageSource.Resource -> error(errorImage.resId)
                    is ImageSource.LocalImageSource.DrawableResource -> error(errorImage.drawable)
                    else -> {}
                }

                if (!builder.fadeInAnimation) noFade()
                // Exactly one of the two callbacks runs, forwarding Picasso's success or failure
                // to the builder; the exception itself is not passed on.
                into(value, object : Callback {

                    override fun onSuccess() {
                        builder.onImageLoaded()
                    }

                    override fun onError(e: Exception) {
                        builder.onImageError()
                    }
                })
            }
        }
    }
}
