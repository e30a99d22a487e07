/*
 * Gives typed access to one poll_vertical_item row, a MaterialCardView holding an option's image,
 * progress bar, label, icon with its background, and vote count. inflate creates the row and
 * passes the root to bind. bind looks up the six views by ID in a fixed order and throws, naming
 * the first missing one. Otherwise it returns a binding in which each field is set, ready for code
 * that fills in a row per poll option.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import com.cysanix.football.watford.R;

/**
 * Binding for layout poll_vertical_item: one option row of a vertical poll.
 */
public final class PollVerticalItemBinding implements ViewBinding {
  /**
   * bind casts the root to MaterialCardView, so a layout with any other root fails with a
   * ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Held as a ShapeableImageView, so the view with this ID must be one, or a subclass, or bind
   * fails with a ClassCastException on assignment.
   */
  @NonNull
  public final ShapeableImageView pollFragmentVerticalItemImage;

  @NonNull
  public final ProgressBar pollFragmentVerticalItemProgress;

  @NonNull
  public final TextView pollFragmentVerticalItemLabel;

  @NonNull
  public final View pollFragmentVerticalItemIconBackground;

  @NonNull
  public final ImageView pollFragmentVerticalItemIcon;

  @NonNull
  public final TextView pollFragmentVerticalVoteCount;

  /**
   * Private and called only by bind once every view is found, so no field is null.
   */
  private PollVerticalItemBinding(@NonNull MaterialCardView rootView, @NonNull ShapeableImageView pollFragmentVerticalItemImage, @NonNull ProgressBar pollFragmentVerticalItemProgress, @NonNull TextView pollFragmentVerticalItemLabel, @NonNull View pollFragmentVerticalItemIconBackground, @NonNull ImageView pollFragmentVerticalItemIcon, @NonNull TextView pollFragmentVerticalVoteCount) {
    this.rootView = rootView;
    this.pollFragmentVerticalItemImage = pollFragmentVerticalItemImage;
    this.pollFragmentVerticalItemProgress = pollFragmentVerticalItemProgress;
    this.pollFragmentVerticalItemLabel = pollFragmentVerticalItemLabel;
    this.pollFragmentVerticalItemIconBackground = pollFragmentVerticalItemIconBackground;
    this.pollFragmentVerticalItemIcon = pollFragmentVerticalItemIcon;
    this.pollFragmentVerticalVoteCount = pollFragmentVerticalVoteCount;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PollVerticalItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so a non-null parent supplies layout params, then added by hand.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.poll_vertical_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PollVerticalItemBinding bind(@NonNull View rootView) {
    // Keeps the ID of the last lookup, which is the missing one after a break.
    int id;
    // Lookups stop at the first null. For example, with the image, progress bar and label found
    // but no icon background, id is left at poll_fragment_vertical_item_icon_background, and the
    // icon and vote count are not looked up.
    missingId: {
      id = R.id.poll_fragment_vertical_item_image;
      ShapeableImageView pollFragmentVerticalItemImage = rootView.findViewById(id);
      if (pollFragmentVerticalItemImage == null) {
        break missingId;
      }

      id = R.id.poll_fragment_vertical_item_progress;
      ProgressBar pollFragmentVerticalItemProgress = rootView.findViewById(id);
      if (pollFragmentVerticalItemProgress == null) {
        break missingId;
      }

      id = R.id.poll_fragment_vertical_item_label;
      TextView pollFragmentVerticalItemLabel = rootView.findViewById(id);
      if (pollFragmentVerticalItemLabel == null) {
        break missingId;
      }

      id = R.id.poll_fragment_vertical_item_icon_background;
      View pollFragmentVerticalItemIconBackground = rootView.findViewById(id);
      if (pollFragmentVerticalItemIconBackground == null) {
        break missingId;
      }

      id = R.id.poll_fragment_vertical_item_icon;
      ImageView pollFragmentVerticalItemIcon = rootView.findViewById(id);
      if (pollFragmentVerticalItemIcon == null) {
        break missingId;
      }

      id = R.id.poll_fragment_vertical_vote_count;
      TextView pollFragmentVerticalVoteCount = rootView.findViewById(id);
      if (pollFragmentVerticalVoteCount == null) {
        break missingId;
      }

      // Reached only when all six views were found.
      return new PollVerticalItemBinding((MaterialCardView) rootView, pollFragmentVerticalItemImage, pollFragmentVerticalItemProgress, pollFragmentVerticalItemLabel, pollFragmentVerticalItemIconBackground, pollFragmentVerticalItemIcon, pollFragmentVerticalVoteCount);
    }
    // getResourceName turns the numeric ID into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
