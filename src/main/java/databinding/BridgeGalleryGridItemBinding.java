/*
 * Binds bridge_gallery_grid_item, one grid cell: an image, a progress bar and a caption in a
 * ConstraintLayout. inflate creates the cell and bind fills the final fields, throwing instead if
 * any of the three views is absent.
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
 * Binding for layout bridge_gallery_grid_item: one cell of a grid gallery.
 */
public final class BridgeGalleryGridItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bridgeGalleryGridImage;

  /**
   * Uses the same progress_bar id as the other gallery items. Lookup is limited to this cell's
   * root, so each cell gets its own bar.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView bridgeGalleryGridCaption;

  /**
   * Private, so every instance has all three views set.
   */
  private BridgeGalleryGridItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bridgeGalleryGridImage, @NonNull ProgressBar progressBar, @NonNull TextView bridgeGalleryGridCaption) {
    this.rootView = rootView;
    this.bridgeGalleryGridImage = bridgeGalleryGridImage;
    this.progressBar = progressBar;
    this.bridgeGalleryGridCaption = bridgeGalleryGridCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeGalleryGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Returns the cell's own root rather than the parent. The parent, if given, only provides
    // layout params, and attaching is left to attachToParent.
    View root = inflater.inflate(R.layout.bridge_gallery_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgeGalleryGridItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id that came back null.
    int id;
    missingId: {
      // Lookups go image, progress bar, caption, stopping at the first one missing.
      id = R.id.bridge_gallery_grid_image;
      ImageView bridgeGalleryGridImage = rootView.findViewById(id);
      if (bridgeGalleryGridImage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.bridge_gallery_grid_caption;
      TextView bridgeGalleryGridCaption = rootView.findViewById(id);
      if (bridgeGalleryGridCaption == null) {
        break missingId;
      }

      // Only reached when all views were found. A root that is not a ConstraintLayout fails the
      // cast.
      return new BridgeGalleryGridItemBinding((ConstraintLayout) rootView, bridgeGalleryGridImage, progressBar, bridgeGalleryGridCaption);
    }
    // A missing caption, for example, produces a message ending in id/bridge_gallery_grid_caption.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
