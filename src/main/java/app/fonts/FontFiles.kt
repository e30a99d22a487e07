/*
 * Saves font data under the bridge's files directory and loads it back as a typeface by the same
 * file name.
 */
package app.fonts

import android.graphics.Typeface
import bridge.IcBridge as AppBridge
import logging.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object FontFiles {

    fun cacheFile(fileName: String) = File("${AppBridge.filesDir}/$fileName")

    fun loadTypeface(fileName: String): Typeface? {
        // Any exception, such as a missing or unreadable file, is logged and yields null.
        return try { Typeface.createFromFile(cacheFile(fileName)) }
        catch (e: Exception) {
            Logger.e("Could not load font - $fileName")
            null
        }
    }

    @Throws(IOException::class)
    fun saveToCache(fileName: String, stream: InputStream) {
        val fos = FileOutputStream("${AppBridge.filesDir}/$fileName")
        // use closes the output even if a read or write throws; the input stream stays open.
        fos.use { output ->
            var count = 0
            var b = stream.read()
            while (b != -1) {
                output.write(b)
                b = stream.read()
                count++
            }
            Logger.info("Downloaded $count bytes")
        }
    }

}
