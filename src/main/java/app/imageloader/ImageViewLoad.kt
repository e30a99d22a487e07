/*
 * ImageView extensions that send requests through the ImageLoader singleton, so init must already
 * have run; loadUrl targets the view it is called on.
 */
package app.imageloader

import android.widget.ImageView

fun ImageView.loadImage(builder: ImageLoaderBuilder) {
    ImageLoader.load(context, builder)
}

fun ImageView.loadUrl(url: String?, placeholder: ImageSource.LocalImageSource = ImageSource.LocalImageSource.NoImageSource) {
    loadImage(ImageLoaderBuilder(ImageSource.URL(url), ImageTarget.View(this), placeholder))
}
