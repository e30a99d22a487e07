/*
 * Lets the user pick an image source and delivers the picked image as a file Uri through a Single.
 * Callers chain with(), title() and the two enabled flags, then subscribe to pick(). Each
 * subscription shows a dialog listing the enabled sources. Tapping one adds a ResultFragment that
 * starts the camera or gallery intent, and its onActivityResult writes the result to a new JPEG in
 * the cache directory before emitting that file's Uri. If no source is enabled, the dialog is
 * cancelled, the result is not OK, or writing fails, the Single ends with an error.
 */
package app.permission

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.File
import java.util.UUID

/**
 * Lets the user take a picture with the camera or pick one from the gallery, offering only the
 * sources that are enabled, and emits it as a file Uri in the app's cache. Cancelling fails the
 * Single.
 */
class ImagePicker private constructor(private val activity: FragmentActivity) {

    /**
     * Stays 0 until title() sets it.
     */
    @StringRes
    private var title = 0
    /**
     * Both flags are read when pick()'s Single is subscribed, not when pick() is called.
     */
    var galleryEnabled = true
    var cameraEnabled = true

    /**
     * Returns this so calls chain, as in with(activity).title(id).pick().
     */
    fun title(@StringRes title: Int) = apply { this.title = title }

    /**
     * The list keeps camera before gallery. With both enabled, item 0 is the camera and item 1 the
     * gallery; with the camera off, item 0 is the gallery.
     */
    fun pick(): Single<Uri> = Single.create { emitter ->
        val sources = listOfNotNull(
            Source.CAMERA.takeIf { cameraEnabled },
            Source.GALLERY.takeIf { galleryEnabled }
        )
        // With no source enabled the Single fails at once and no dialog is shown.
        if (sources.isEmpty()) {
            emitter.onError(SecurityException("No image source is allowed"))
            return@create
        }
        // The dialog items follow the order of sources, so the tapped index `which` indexes
        // straight back into it.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setItems(sources.map { it.label }.toTypedArray()) { _, which ->
                val fragment = ResultFragment(sources[which], emitter)
                // commitNow adds the fragment at once, so its onCreate starts the chosen intent.
                activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
            }
            .setOnCancelListener { emitter.onError(CancelledException()) }
            .show()
    }

    /**
     * Raised for a cancelled dialog, and for a result that is not OK or carries no Intent.
     */
    class CancelledException : Exception("No image was picked")

    internal enum class Source(val label: String) { CAMERA("Camera"), GALLERY("Gallery") }

    /** Starts the camera or gallery and turns its result into a file. */
    internal class ResultFragment() : Fragment() {
        /**
         * Both fields stay null for a fragment built with the no-arg constructor. A null source
         * then falls to the gallery intent, and a null emitter makes onActivityResult do nothing.
         */
        private var source: Source? = null
        private var emitter: SingleEmitter<Uri>? = null

        constructor(source: Source, emitter: SingleEmitter<Uri>) : this() {
            this.source = source
            this.emitter = emitter
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val intent = when (source) {
                Source.CAMERA -> Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                else -> Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            }
            startActivityForResult(intent, REQUEST_CODE)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Returns before removing the fragment when no emitter exists.
            val emitter = emitter ?: return
            // Removes itself before emitting; commitAllowingStateLoss lets the removal commit even
            // after the activity's state is saved.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            if (resultCode != Activity.RESULT_OK || data == null) {
                emitter.onError(CancelledException())
                return
            }
            // A random name gives every pick its own file, so earlier picks are not overwritten.
            val file = File(requireContext().cacheDir, UUID.randomUUID().toString() + ".jpg")
            try {
                // A result carrying a content Uri is copied byte for byte. Otherwise the camera's
                // thumbnail Bitmap in the "data" extra is written as a JPEG at quality 90.
                val picked = data.data
                if (picked != null) {
                    requireContext().contentResolver.openInputStream(picked)!!.use { input ->
                        file.outputStream().use { input.copyTo(it) }
                    }
                } else {
                    val bitmap = data.extras?.get("data") as Bitmap
                    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                }
                emitter.onSuccess(Uri.fromFile(file))
            } catch (e: Exception) {
                // Any failure in the copy, the cast or the compression ends the Single with that
                // exception.
                emitter.onError(e)
            }
        }
    }

    companion object {
        private const val TAG = "ImagePicker"
        private const val REQUEST_CODE = 3467

        fun with(activity: FragmentActivity) = ImagePicker(activity)
    }
}
