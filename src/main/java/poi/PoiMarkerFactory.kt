/*
 * Draws a map marker bitmap: a marker background with the POI's category icon layered on top.
 */
package poi

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import com.cysanix.maps.data.models.Poi

class PoiMarkerFactory {
    companion object {
        fun createMarkerBitmap(context: Context, markerRes: Int, poi: Poi?): Bitmap {
            // Create base bitmap from marker drawable
            val bmp = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)

            ContextCompat.getDrawable(context, markerRes)?.let {
                it.bounds = Rect(0, 0, 140, 140)
                it.draw(canvas)
            }

            // Draw POI icon on top of background if available
            poi?.category?.let { category ->
                val icon = category.icon
                ContextCompat.getDrawable(context.applicationContext!!, icon)?.let {
                    // Inset by 30 on every side, which gives an 80x80 icon centred in the 140x140
                    // marker; a null poi or category skips this layer.
                    it.bounds = Rect(30, 30, 110, 110)
                    it.draw(canvas)
                }
            }

            return bmp
        }
    }
}
