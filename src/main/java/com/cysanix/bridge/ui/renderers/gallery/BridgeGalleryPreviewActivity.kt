/*
 * Hosts a full-screen image preview: createIntent packs the image list and the start index into
 * the Intent, and onCreate builds a container in code and puts into it one preview fragment made
 * from those extras.
 */
package com.cysanix.bridge.ui.renderers.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.bridge.ViewIds
import app.gallery.BridgeGalleryImage
import app.gallery.BridgeGalleryPreviewFragment

/**
 * Shows a gallery's images full screen, opening at the tapped one.
 */
class BridgeGalleryPreviewActivity : AppCompatActivity() {

    companion object {
        private const val IMAGES = "images"
        private const val INDEX = "index"

        /**
         * The list is copied into an ArrayList because the extra must be an ArrayList of
         * Parcelables.
         */
        fun createIntent(context: Context, images: List<BridgeGalleryImage>, index: Int): Intent =
            Intent(context, BridgeGalleryPreviewActivity::class.java)
                .putParcelableArrayListExtra(IMAGES, ArrayList(images))
                .putExtra(INDEX, index)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id is set so that the fragment transaction below can target this container.
        setContentView(FrameLayout(this).apply { id = ViewIds.fragmentContainer })
        // On recreation the fragment manager restores the fragment with its own page.
        if (savedInstanceState == null) {
            // A missing list extra becomes an empty list, and a missing index falls back to 0.
            val images = intent.getParcelableArrayListExtra<BridgeGalleryImage>(IMAGES).orEmpty()
            supportFragmentManager.beginTransaction()
                .replace(ViewIds.fragmentContainer, BridgeGalleryPreviewFragment.newInstance(images, intent.getIntExtra(INDEX, 0)))
                .commit()
        }
    }
}
