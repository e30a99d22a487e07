/*
 * Binds bridge_gallery_carousel_item, one carousel page: an image, a progress bar and a caption
 * under a ConstraintLayout. bind finds the three views by id inside the given root and builds the
 * binding only when all are present.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cysanix.football.watford.R;

/**
 * Binding for layout bridge_gallery_carousel_item: one image of a carousel gallery.
 */
public final class BridgeGalleryCarouselItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView galleryBlockImage;

  /**
   * The progress_bar id also appears in other gallery layouts. Each lookup searches only this
   * item's root, so the shared id does not mix them up.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView galleryBlockCaption;

  /**
   * Private; bind is the only way in, after all lookups have succeeded.
   */
  private BridgeGalleryCarouselItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView galleryBlockImage, @NonNull ProgressBar progressBar, @NonNull TextView galleryBlockCaption) {
    this.rootView = rootView;
    this.galleryBlockImage = galleryBlockImage;
    this.progressBar = progressBar;
    this.galleryBlockCaption = galleryBlockCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeGalleryCarouselItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching returns the item root while a given parent supplies its layout
    // params. Attaching is optional and done by hand.
    View root = inflater.inflate(R.layout.bridge_gallery_carousel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgeGalleryCarouselItemBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so a failure reports that exact view.
    int id;
    missingId: {
      // Order is image, progress bar, then caption. The first null breaks out of the block.
      id = R.id.gallery_block_image;
      ImageView galleryBlockImage = rootView.findViewById(id);
      if (galleryBlockImage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.gallery_block_caption;
      TextView galleryBlockCaption = rootView.findViewById(id);
      if (galleryBlockCaption == null) {
        break missingId;
      }

      // Reached only with all three views found. The cast throws if the root is not a
      // ConstraintLayout.
      return new BridgeGalleryCarouselItemBinding((ConstraintLayout) rootView, galleryBlockImage, progressBar, galleryBlockCaption);
    }
    // Turns the failing id into its full resource name, such as one ending in
    // id/gallery_block_caption, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
