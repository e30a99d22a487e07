package image.picasso

import android.content.Context
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import app.imageloader.ImageLoaderBuilder
import app.imageloader.ImageLoaderEngine
import imageloader.ImageModel
import app.imageloader.ImageTarget

/**
 * Image Loader wrapper for Picasso.
 *
 * @constructor with no parameters as the default instance is used. See [ICPicassoAdapter]
 */
internal object PicassoImageLoader : ImageLoaderEngine {

    override fun load(context: Context, builder: ImageLoaderBuilder) {
        // Only ImageTarget.View targets work; any other target throws ClassCastException here.
        with(builder.target as ImageTarget.View) {
            Picasso.get().run {
                // A DrawableResource model throws UnsupportedOperationException instead of
                // loading.
                when (val model = builder.model) {
                    is ImageModel.URL -> load(model.url)
                    is ImageModel.Local -> when (model) {
                        // NoImageSource yields null, so the ?.apply block is skipped: nothing is
                        // loaded and neither builder hook runs.
                        ImageModel.Local.NoImageSource -> null
                        is ImageModel.Local.Resource -> load(model.resId)
                        is ImageModel.Local.DrawableResource -> throw UnsupportedOperationException(
                            "Picasso doesn't support Drawable Resource handling, please use the native approach."
                        )
                    }
                }
            }?.apply {
                // Only local Resource or DrawableResource models are applied; any other value sets
                // no placeholder. The error image below follows the same rule.
                when (val placeHolderImage = builder.placeholderImage) {
                    is ImageModel.Local.Resource -> placeholder(placeHolderImage.resId)
                    is ImageModel.Local.DrawableResource -> placeholder(placeHolderImage.drawable)
                }

                when (val errorImage = builder.errorImage) {
                    is ImageModel.Local.Resource -> error(errorImage.resId)
                    is ImageModel.Local.DrawableResource -> error(errorImage.drawable)
                }

                if (!builder.isFadeInAnimation) noFade()
                // When the request finishes, either builder.onImageLoaded or builder.onImageError
                // runs.
                into(view, object : Callback {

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
