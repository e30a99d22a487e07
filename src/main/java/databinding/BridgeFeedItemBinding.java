/*
 * Binds the views of bridge_feed_item to typed fields so a caller fills the image, progress,
 * gradient, play icon, category, title and date without lookups of its own. inflate builds the
 * layout and hands its root to bind, which finds every view by id and either builds the binding or
 * throws naming the first view it could not find. Every field is final and set once in the private
 * constructor.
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
 * Binding for layout bridge_feed_item: one article of a feed block.
 */
public final class BridgeFeedItemBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout; getRoot returns it for attaching to a list item.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView feedItemImage;

  @NonNull
  public final ProgressBar feedItemProgress;

  /**
   * Typed as plain View because the binding only needs to reach it, not call any subclass methods.
   */
  @NonNull
  public final View feedImageGradient;

  @NonNull
  public final ImageView feedVideoPlayIcon;

  @NonNull
  public final TextView feedItemCategory;

  @NonNull
  public final TextView feedItemTitle;

  @NonNull
  public final TextView feedItemDate;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private BridgeFeedItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView feedItemImage, @NonNull ProgressBar feedItemProgress, @NonNull View feedImageGradient, @NonNull ImageView feedVideoPlayIcon, @NonNull TextView feedItemCategory, @NonNull TextView feedItemTitle, @NonNull TextView feedItemDate) {
    this.rootView = rootView;
    this.feedItemImage = feedItemImage;
    this.feedItemProgress = feedItemProgress;
    this.feedImageGradient = feedImageGradient;
    this.feedVideoPlayIcon = feedVideoPlayIcon;
    this.feedItemCategory = feedItemCategory;
    this.feedItemTitle = feedItemTitle;
    this.feedItemDate = feedItemDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeFeedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false the inflater returns the item's root, and a given parent only
    // supplies layout params. That root is what bind needs.
    View root = inflater.inflate(R.layout.bridge_feed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgeFeedItemBinding bind(@NonNull View rootView) {
    // id always holds the resource id being looked up, so after a break it names exactly the view
    // that was missing.
    int id;
    // Any missing view breaks out of this block, skipping the constructor call and falling through
    // to the error below.
    missingId: {
      // findViewById searches the root and its descendants.
      id = R.id.feed_item_image;
      ImageView feedItemImage = rootView.findViewById(id);
      if (feedItemImage == null) {
        break missingId;
      }

      id = R.id.feed_item_progress;
      ProgressBar feedItemProgress = rootView.findViewById(id);
      if (feedItemProgress == null) {
        break missingId;
      }

      id = R.id.feed_image_gradient;
      View feedImageGradient = rootView.findViewById(id);
      if (feedImageGradient == null) {
        break missingId;
      }

      id = R.id.feed_video_play_icon;
      ImageView feedVideoPlayIcon = rootView.findViewById(id);
      if (feedVideoPlayIcon == null) {
        break missingId;
      }

      id = R.id.feed_item_category;
      TextView feedItemCategory = rootView.findViewById(id);
      if (feedItemCategory == null) {
        break missingId;
      }

      id = R.id.feed_item_title;
      TextView feedItemTitle = rootView.findViewById(id);
      if (feedItemTitle == null) {
        break missingId;
      }

      id = R.id.feed_item_date;
      TextView feedItemDate = rootView.findViewById(id);
      if (feedItemDate == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new BridgeFeedItemBinding((ConstraintLayout) rootView, feedItemImage, feedItemProgress, feedImageGradient, feedVideoPlayIcon, feedItemCategory, feedItemTitle, feedItemDate);
    }
    // getResourceName gives the full name, such as package:id/feed_item_progress when that view
    // was absent, so the message points at the layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
