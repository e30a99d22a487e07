/*
 * Turns an image file into a 400x400 PNG avatar on a background coroutine. It decodes the file,
 * undoes any EXIF rotation, scales the picture to cover the square, then centres and crops it. It
 * writes the result to the target file and calls back on the main thread with that file, or with
 * null when the source does not decode.
 */
package com.belralin.icutils.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AvatarResizer {

    /**
     * Returns a new bitmap turned by the given degrees with filtering; for 90 and 270 the width
     * and height of the result are swapped.
     */
    private fun rotate(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    fun resizeAvatar(
        avatarImage: File,
        resizedAvatarImage: File,
        callback: (file: File?) -> Unit
    ) {
        // Runs in GlobalScope, so the work is not cancelled along with any screen; both callback
        // paths switch to Main before invoking it.
        GlobalScope.launch(Dispatchers.IO) {
            // A file that does not decode as an image is reported to the callback as null.
            val bmOriginal = BitmapFactory.decodeFile(avatarImage.absolutePath) ?: run {
                withContext(Dispatchers.Main) { callback(null) }
                return@launch
            }

            // Any exception while reading EXIF falls back to the bitmap as decoded, unrotated.
            val bitmap = try {
                // Get orientation from EXIF data
                val ei: ExifInterface = ExifInterface(avatarImage.absolutePath)
                val orientation: Int = ei.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED
                )

                // Rotate it to correct orientation
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> rotate(bmOriginal, 90f)
                    ExifInterface.ORIENTATION_ROTATE_180 -> rotate(bmOriginal, 180f)
                    ExifInterface.ORIENTATION_ROTATE_270 -> rotate(bmOriginal, 270f)
                    else -> {
                        bmOriginal
                    }
                }
            } catch (e: Exception) {
                bmOriginal
            }

            // Scale to fill a 400x400 square, centred, cropping the overflow
            val width = bitmap.width
            val height = bitmap.height
            val widthScale = 400 / width.toFloat()
            val heightScale = 400 / height.toFloat()
            // Taking the larger scale makes the image cover the whole square. For 800x600 the
            // scales are 0.5 and 0.667, so the image is drawn at 533x400 with left -67 and top 0,
            // and the side strips fall outside the canvas.
            val scale = kotlin.math.max(widthScale, heightScale)
            val scaledWidth = scale * width
            val scaledHeight = scale * height
            val left = (400 - scaledWidth) / 2
            val top = (400 - scaledHeight) / 2
            val targetRect = RectF(left, top, left + scaledWidth, top + scaledHeight)
            val finalBitmap = Bitmap.createBitmap(400, 400, bitmap.config)
            val canvas = Canvas(finalBitmap)
            canvas.drawBitmap(bitmap, null, targetRect, null)
            FileOutputStream(resizedAvatarImage).use { out ->
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 0, out)
            }
            withContext(Dispatchers.Main) {
                callback(resizedAvatarImage)
            }

        }

    }
}
