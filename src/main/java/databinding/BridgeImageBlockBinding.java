/*
 * Gives typed access to the bridge_image_block layout's image, progress bar, link mark, title and
 * caption. inflate creates the layout and hands its root to bind; bind finds each view by ID. A
 * missing view ends binding with an exception naming it, so a returned binding holds all five
 * views.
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
 * Binding for layout bridge_image_block: an image with title, caption and a link mark.
 */
public final class BridgeImageBlockBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so any other root type fails with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBlockImage;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView imageBlockLink;

  @NonNull
  public final TextView imageBlockTitle;

  @NonNull
  public final TextView imageBlockCaption;

  private BridgeImageBlockBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageBlockImage, @NonNull ProgressBar progress, @NonNull ImageView imageBlockLink, @NonNull TextView imageBlockTitle, @NonNull TextView imageBlockCaption) {
    this.rootView = rootView;
    this.imageBlockImage = imageBlockImage;
    this.progress = progress;
    this.imageBlockLink = imageBlockLink;
    this.imageBlockTitle = imageBlockTitle;
    this.imageBlockCaption = imageBlockCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeImageBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached so a non-null parent supplies layout params, then adds the root itself.
    // With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.bridge_image_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgeImageBlockBinding bind(@NonNull View rootView) {
    // Keeps the ID of the last lookup, which is the missing one after a break.
    int id;
    // The first view not found breaks out of this block and no later view is checked. For example,
    // a found image with no view for progress leaves id at R.id.progress for the message.
    missingId: {
      id = R.id.image_block_image;
      ImageView imageBlockImage = rootView.findViewById(id);
      if (imageBlockImage == null) {
        break missingId;
      }

      // This view's ID has no image_block prefix, so the layout must use exactly progress.
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.image_block_link;
      ImageView imageBlockLink = rootView.findViewById(id);
      if (imageBlockLink == null) {
        break missingId;
      }

      id = R.id.image_block_title;
      TextView imageBlockTitle = rootView.findViewById(id);
      if (imageBlockTitle == null) {
        break missingId;
      }

      id = R.id.image_block_caption;
      TextView imageBlockCaption = rootView.findViewById(id);
      if (imageBlockCaption == null) {
        break missingId;
      }

      // Reached only once all five views were found.
      return new BridgeImageBlockBinding((ConstraintLayout) rootView, imageBlockImage, progress, imageBlockLink, imageBlockTitle, imageBlockCaption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
