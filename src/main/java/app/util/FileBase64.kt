/*
 * Returns a file's Base64 text with no line breaks, or null when the file is too large or reading
 * fails.
 */
package app.util

import android.util.Base64
import java.io.File
import java.nio.charset.Charset

fun File.toBase64(): String? {
    return try {
        // Files of 8,388,608 bytes or more are skipped, because smaller files are read fully into
        // memory.
        if (absoluteFile.length() < 8 * 1024 * 1024) {
            return Base64.encode(absoluteFile.readBytes(), Base64.NO_WRAP).toString(Charset.forName("UTF-8"))
        } else null
    } catch (e: Exception) {
        null
    }
}
