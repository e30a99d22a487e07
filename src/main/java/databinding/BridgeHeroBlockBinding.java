/*
 * Gives typed access to the views of the bridge_hero_block layout, so callers can fill in an
 * article's hero block without looking views up themselves. inflate builds the layout and passes
 * the new root to bind; code that already holds an inflated root calls bind directly. bind either
 * returns a binding holding all ten views or throws, naming the first view it could not find. So
 * no binding ever exists with a view missing.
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
 * Binding for layout bridge_hero_block: an article's hero image, category, date, title, caption and summary.
 */
public final class BridgeHeroBlockBinding implements ViewBinding {
  /**
   * bind casts the given root to ConstraintLayout, so a layout whose root is any other type fails
   * there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView heroBlockImage;

  @NonNull
  public final ProgressBar heroBlockProgress;

  @NonNull
  public final ImageView heroBlockPlayIcon;

  @NonNull
  public final TextView heroBlockCategory;

  @NonNull
  public final View heroBlockDateCaptionDivider;

  @NonNull
  public final TextView heroBlockDate;

  @NonNull
  public final TextView heroBlockTitle;

  @NonNull
  public final TextView heroBlockCaption;

  @NonNull
  public final View heroBlockSummaryDivider;

  @NonNull
  public final TextView heroBlockSummary;

  /**
   * Private, so only bind creates instances, and bind calls it only after every lookup has
   * succeeded. That makes each field non-null for the life of the binding.
   */
  private BridgeHeroBlockBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView heroBlockImage, @NonNull ProgressBar heroBlockProgress, @NonNull ImageView heroBlockPlayIcon, @NonNull TextView heroBlockCategory, @NonNull View heroBlockDateCaptionDivider, @NonNull TextView heroBlockDate, @NonNull TextView heroBlockTitle, @NonNull TextView heroBlockCaption, @NonNull View heroBlockSummaryDivider, @NonNull TextView heroBlockSummary) {
    this.rootView = rootView;
    this.heroBlockImage = heroBlockImage;
    this.heroBlockProgress = heroBlockProgress;
    this.heroBlockPlayIcon = heroBlockPlayIcon;
    this.heroBlockCategory = heroBlockCategory;
    this.heroBlockDateCaptionDivider = heroBlockDateCaptionDivider;
    this.heroBlockDate = heroBlockDate;
    this.heroBlockTitle = heroBlockTitle;
    this.heroBlockCaption = heroBlockCaption;
    this.heroBlockSummaryDivider = heroBlockSummaryDivider;
    this.heroBlockSummary = heroBlockSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeHeroBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes false so the inflater does not attach the root, but a non-null parent still supplies
    // its layout params. The root is then added by hand when asked, so attachToParent true needs a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.bridge_hero_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgeHeroBlockBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup, so after a break it is the ID of the missing view.
    int id;
    // Each lookup leaves this block at the first missing view, and no later view is checked. The
    // views are tried in this order. For example, if the image and progress bar are found but the
    // play icon is not, id still holds hero_block_play_icon when the block is left, and the
    // message names that view.
    missingId: {
      id = R.id.hero_block_image;
      ImageView heroBlockImage = rootView.findViewById(id);
      if (heroBlockImage == null) {
        break missingId;
      }

      id = R.id.hero_block_progress;
      ProgressBar heroBlockProgress = rootView.findViewById(id);
      if (heroBlockProgress == null) {
        break missingId;
      }

      id = R.id.hero_block_play_icon;
      ImageView heroBlockPlayIcon = rootView.findViewById(id);
      if (heroBlockPlayIcon == null) {
        break missingId;
      }

      id = R.id.hero_block_category;
      TextView heroBlockCategory = rootView.findViewById(id);
      if (heroBlockCategory == null) {
        break missingId;
      }

      id = R.id.hero_block_date_caption_divider;
      View heroBlockDateCaptionDivider = rootView.findViewById(id);
      if (heroBlockDateCaptionDivider == null) {
        break missingId;
      }

      id = R.id.hero_block_date;
      TextView heroBlockDate = rootView.findViewById(id);
      if (heroBlockDate == null) {
        break missingId;
      }

      id = R.id.hero_block_title;
      TextView heroBlockTitle = rootView.findViewById(id);
      if (heroBlockTitle == null) {
        break missingId;
      }

      id = R.id.hero_block_caption;
      TextView heroBlockCaption = rootView.findViewById(id);
      if (heroBlockCaption == null) {
        break missingId;
      }

      id = R.id.hero_block_summary_divider;
      View heroBlockSummaryDivider = rootView.findViewById(id);
      if (heroBlockSummaryDivider == null) {
        break missingId;
      }

      id = R.id.hero_block_summary;
      TextView heroBlockSummary = rootView.findViewById(id);
      if (heroBlockSummary == null) {
        break missingId;
      }

      // Reached only when all ten views were found.
      return new BridgeHeroBlockBinding((ConstraintLayout) rootView, heroBlockImage, heroBlockProgress, heroBlockPlayIcon, heroBlockCategory, heroBlockDateCaptionDivider, heroBlockDate, heroBlockTitle, heroBlockCaption, heroBlockSummaryDivider, heroBlockSummary);
    }
    // getResourceName gives the full name in package:id/entry form, which makes the message
    // readable instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
