/*
 * Gives typed access to the views of one bridge_related_content_item card, so an adapter or caller
 * can set its image, play icon, category, title and date directly. inflate builds the card and
 * passes its root to bind; bind finds each of the seven views by ID in a fixed order. If any is
 * absent, bind throws an exception naming the first one missing. Otherwise it builds the binding,
 * so each field refers to a view in that card.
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
 * Binding for layout bridge_related_content_item: one card of the related content list.
 */
public final class BridgeRelatedContentItemBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so a different root type ends in a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView relatedContentItemImage;

  @NonNull
  public final ProgressBar relatedContentItemProgress;

  @NonNull
  public final View relatedContentImageGradient;

  @NonNull
  public final ImageView relatedContentVideoPlayIcon;

  @NonNull
  public final TextView relatedContentItemCategory;

  @NonNull
  public final TextView relatedContentItemTitle;

  @NonNull
  public final TextView relatedContentItemDate;

  /**
   * Private and reached only from bind after every view was found, so no field is null.
   */
  private BridgeRelatedContentItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView relatedContentItemImage, @NonNull ProgressBar relatedContentItemProgress, @NonNull View relatedContentImageGradient, @NonNull ImageView relatedContentVideoPlayIcon, @NonNull TextView relatedContentItemCategory, @NonNull TextView relatedContentItemTitle, @NonNull TextView relatedContentItemDate) {
    this.rootView = rootView;
    this.relatedContentItemImage = relatedContentItemImage;
    this.relatedContentItemProgress = relatedContentItemProgress;
    this.relatedContentImageGradient = relatedContentImageGradient;
    this.relatedContentVideoPlayIcon = relatedContentVideoPlayIcon;
    this.relatedContentItemCategory = relatedContentItemCategory;
    this.relatedContentItemTitle = relatedContentItemTitle;
    this.relatedContentItemDate = relatedContentItemDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeRelatedContentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached so a non-null parent still gives it layout params, and is
    // then added by hand. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.bridge_related_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgeRelatedContentItemBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried, so after a break it names the missing view.
    int id;
    // Lookups run in this order and stop at the first null. For example, with the image, progress
    // bar and gradient present but no play icon, id is left at related_content_video_play_icon,
    // and the category, title and date are not looked up.
    missingId: {
      id = R.id.related_content_item_image;
      ImageView relatedContentItemImage = rootView.findViewById(id);
      if (relatedContentItemImage == null) {
        break missingId;
      }

      id = R.id.related_content_item_progress;
      ProgressBar relatedContentItemProgress = rootView.findViewById(id);
      if (relatedContentItemProgress == null) {
        break missingId;
      }

      id = R.id.related_content_image_gradient;
      View relatedContentImageGradient = rootView.findViewById(id);
      if (relatedContentImageGradient == null) {
        break missingId;
      }

      id = R.id.related_content_video_play_icon;
      ImageView relatedContentVideoPlayIcon = rootView.findViewById(id);
      if (relatedContentVideoPlayIcon == null) {
        break missingId;
      }

      id = R.id.related_content_item_category;
      TextView relatedContentItemCategory = rootView.findViewById(id);
      if (relatedContentItemCategory == null) {
        break missingId;
      }

      id = R.id.related_content_item_title;
      TextView relatedContentItemTitle = rootView.findViewById(id);
      if (relatedContentItemTitle == null) {
        break missingId;
      }

      id = R.id.related_content_item_date;
      TextView relatedContentItemDate = rootView.findViewById(id);
      if (relatedContentItemDate == null) {
        break missingId;
      }

      // Reached only after all seven views were found.
      return new BridgeRelatedContentItemBinding((ConstraintLayout) rootView, relatedContentItemImage, relatedContentItemProgress, relatedContentImageGradient, relatedContentVideoPlayIcon, relatedContentItemCategory, relatedContentItemTitle, relatedContentItemDate);
    }
    // The full resource name, package:id/entry, goes into the message in place of the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
