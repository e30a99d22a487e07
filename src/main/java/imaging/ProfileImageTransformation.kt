/*
 * A Picasso transformation that crops the centred square of a bitmap and paints it as a circle of
 * that width.
 */
package imaging

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Crops a profile picture to the circle in its middle.
 */
class ProfileImageTransformation : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val size = minOf(source.width, source.height)
        // Centres the crop. For example, a 300×200 source gives a size of 200 and offsets of 50
        // and 0.
        val square = Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
        // createBitmap can return the source itself when the crop covers all of it, so source is
        // recycled here only when it differs.
        if (square != source) source.recycle()
        val circle = Bitmap.createBitmap(size, size, square.config ?: Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint)
        square.recycle()
        return circle
    }

    override fun key(): String = "profile-circle"
}
