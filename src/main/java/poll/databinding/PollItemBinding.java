/*
 * Binds the poll_item layout, one option page of a horizontal poll: a card holding an image,
 * progress bar, label, icon with its background and a vote count, all under a FrameLayout root.
 * inflate creates the view tree and hands it to bind; bind looks up all seven views by id and,
 * when every one is there, builds the binding through the private constructor. The fields are
 * public and final, so callers reach the views directly and cannot swap them.
 */
package poll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import com.cysanix.football.watford.R;

/**
 * Binding for layout poll_item: one option page of a horizontal poll.
 */
public final class PollItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView pollFragmentHorizontalItemCard;

  @NonNull
  public final ShapeableImageView pollFragmentHorizontalItemImage;

  @NonNull
  public final ProgressBar pollFragmentHorizontalItemProgress;

  @NonNull
  public final TextView pollFragmentHorizontalItemLabel;

  /**
   * Declared as a plain View, so whatever view type the layout uses for the icon background is
   * accepted.
   */
  @NonNull
  public final View pollFragmentHorizontalItemIconBackground;

  @NonNull
  public final ImageView pollFragmentHorizontalItemIcon;

  @NonNull
  public final TextView pollFragmentHorizontalVoteCount;

  /**
   * Private: bind is the only way in, after it has checked that no view is missing.
   */
  private PollItemBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView pollFragmentHorizontalItemCard, @NonNull ShapeableImageView pollFragmentHorizontalItemImage, @NonNull ProgressBar pollFragmentHorizontalItemProgress, @NonNull TextView pollFragmentHorizontalItemLabel, @NonNull View pollFragmentHorizontalItemIconBackground, @NonNull ImageView pollFragmentHorizontalItemIcon, @NonNull TextView pollFragmentHorizontalVoteCount) {
    this.rootView = rootView;
    this.pollFragmentHorizontalItemCard = pollFragmentHorizontalItemCard;
    this.pollFragmentHorizontalItemImage = pollFragmentHorizontalItemImage;
    this.pollFragmentHorizontalItemProgress = pollFragmentHorizontalItemProgress;
    this.pollFragmentHorizontalItemLabel = pollFragmentHorizontalItemLabel;
    this.pollFragmentHorizontalItemIconBackground = pollFragmentHorizontalItemIconBackground;
    this.pollFragmentHorizontalItemIcon = pollFragmentHorizontalItemIcon;
    this.pollFragmentHorizontalVoteCount = pollFragmentHorizontalVoteCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PollItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attach false the parent still supplies layout params for the root; addView then
    // attaches it, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.poll_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PollItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and breaks out on null, so the throw below reports the first
    // missing view in this order: with card, image and progress found but no label, the message
    // names poll_fragment_horizontal_item_label.
    missingId: {
      id = R.id.poll_fragment_horizontal_item_card;
      MaterialCardView pollFragmentHorizontalItemCard = rootView.findViewById(id);
      if (pollFragmentHorizontalItemCard == null) {
        break missingId;
      }

      id = R.id.poll_fragment_horizontal_item_image;
      // findViewById is generic, so a view found under this id but of another class fails the cast
      // with ClassCastException here instead of producing the missing-view message.
      ShapeableImageView pollFragmentHorizontalItemImage = rootView.findViewById(id);
      if (pollFragmentHorizontalItemImage == null) {
        break missingId;
      }

      id = R.id.poll_fragment_horizontal_item_progress;
      ProgressBar pollFragmentHorizontalItemProgress = rootView.findViewById(id);
      if (pollFragmentHorizontalItemProgress == null) {
        break missingId;
      }

      id = R.id.poll_fragment_horizontal_item_label;
      TextView pollFragmentHorizontalItemLabel = rootView.findViewById(id);
      if (pollFragmentHorizontalItemLabel == null) {
        break missingId;
      }

      id = R.id.poll_fragment_horizontal_item_icon_background;
      View pollFragmentHorizontalItemIconBackground = rootView.findViewById(id);
      if (pollFragmentHorizontalItemIconBackground == null) {
        break missingId;
      }

      id = R.id.poll_fragment_horizontal_item_icon;
      ImageView pollFragmentHorizontalItemIcon = rootView.findViewById(id);
      if (pollFragmentHorizontalItemIcon == null) {
        break missingId;
      }

      id = R.id.poll_fragment_horizontal_vote_count;
      TextView pollFragmentHorizontalVoteCount = rootView.findViewById(id);
      if (pollFragmentHorizontalVoteCount == null) {
        break missingId;
      }

      // The root view passed to bind must itself be a FrameLayout for this cast to succeed.
      return new PollItemBinding((FrameLayout) rootView, pollFragmentHorizontalItemCard, pollFragmentHorizontalItemImage, pollFragmentHorizontalItemProgress, pollFragmentHorizontalItemLabel, pollFragmentHorizontalItemIconBackground, pollFragmentHorizontalItemIcon, pollFragmentHorizontalVoteCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
