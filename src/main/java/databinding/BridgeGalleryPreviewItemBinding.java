/*
 * Binds bridge_gallery_preview_item, one full-screen preview page: the image, a progress bar, a
 * second ImageView, a title and a caption under a ConstraintLayout. inflate creates the page and
 * bind finds the five views in order, returning a fully set binding or throwing for the first one
 * missing.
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
 * Binding for layout bridge_gallery_preview_item: one full-screen page of the gallery preview.
 */
public final class BridgeGalleryPreviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bridgeGalleryPreviewImage;

  /**
   * Shares the progress_bar id with the other gallery items. The lookup stays inside this page's
   * root, so each page finds its own bar.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * A second ImageView, looked up separately from the main image.
   */
  @NonNull
  public final ImageView bridgeGalleryPreviewImageLink;

  @NonNull
  public final TextView bridgeGalleryPreviewTitle;

  @NonNull
  public final TextView bridgeGalleryPreviewCaption;

  /**
   * Private, so a binding is only made after all five lookups succeed.
   */
  private BridgeGalleryPreviewItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bridgeGalleryPreviewImage, @NonNull ProgressBar progressBar, @NonNull ImageView bridgeGalleryPreviewImageLink, @NonNull TextView bridgeGalleryPreviewTitle, @NonNull TextView bridgeGalleryPreviewCaption) {
    this.rootView = rootView;
    this.bridgeGalleryPreviewImage = bridgeGalleryPreviewImage;
    this.progressBar = progressBar;
    this.bridgeGalleryPreviewImageLink = bridgeGalleryPreviewImageLink;
    this.bridgeGalleryPreviewTitle = bridgeGalleryPreviewTitle;
    this.bridgeGalleryPreviewCaption = bridgeGalleryPreviewCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeGalleryPreviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Returns the page's root rather than the parent. A given parent supplies only layout params,
    // and attaching happens below on request.
    View root = inflater.inflate(R.layout.bridge_gallery_preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgeGalleryPreviewItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it identifies the view whose lookup returned null.
    int id;
    missingId: {
      // Lookups go image, progress bar, image link, title, caption. A missing title is reported
      // even if the caption is missing too.
      id = R.id.bridge_gallery_preview_image;
      ImageView bridgeGalleryPreviewImage = rootView.findViewById(id);
      if (bridgeGalleryPreviewImage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.bridge_gallery_preview_image_link;
      ImageView bridgeGalleryPreviewImageLink = rootView.findViewById(id);
      if (bridgeGalleryPreviewImageLink == null) {
        break missingId;
      }

      id = R.id.bridge_gallery_preview_title;
      TextView bridgeGalleryPreviewTitle = rootView.findViewById(id);
      if (bridgeGalleryPreviewTitle == null) {
        break missingId;
      }

      id = R.id.bridge_gallery_preview_caption;
      TextView bridgeGalleryPreviewCaption = rootView.findViewById(id);
      if (bridgeGalleryPreviewCaption == null) {
        break missingId;
      }

      // Every view was found. The root is cast to ConstraintLayout, which throws if the layout
      // root is another type.
      return new BridgeGalleryPreviewItemBinding((ConstraintLayout) rootView, bridgeGalleryPreviewImage, progressBar, bridgeGalleryPreviewImageLink, bridgeGalleryPreviewTitle, bridgeGalleryPreviewCaption);
    }
    // The full resource name, such as one ending in id/bridge_gallery_preview_title, goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
