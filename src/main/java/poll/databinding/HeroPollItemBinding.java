/*
 * Binds the hero_poll_item layout: finds its image, progress bar and play icon under a
 * ConstraintLayout root and keeps them as public fields, reporting by name the first one it cannot
 * find.
 */
package poll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cysanix.football.watford.R;

/**
 * Binding for layout hero_poll_item: a poll's hero image.
 */
public final class HeroPollItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView pollFragmentImage;

  @NonNull
  public final ProgressBar pollFragmentProgress;

  @NonNull
  public final ImageView pollFragmentPlayIcon;

  private HeroPollItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView pollFragmentImage, @NonNull ProgressBar pollFragmentProgress, @NonNull ImageView pollFragmentPlayIcon) {
    this.rootView = rootView;
    this.pollFragmentImage = pollFragmentImage;
    this.pollFragmentProgress = pollFragmentProgress;
    this.pollFragmentPlayIcon = pollFragmentPlayIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeroPollItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent sets the root's layout params during inflation, then the root is attached
    // separately; with attachToParent true a null parent fails at addView.
    View root = inflater.inflate(R.layout.hero_poll_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeroPollItemBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups run in field order and id is reassigned before each, so the message names
    // the first gap: with the image present and the progress bar missing, id is
    // poll_fragment_progress when the break fires.
    missingId: {
      id = R.id.poll_fragment_image;
      ImageView pollFragmentImage = rootView.findViewById(id);
      if (pollFragmentImage == null) {
        break missingId;
      }

      id = R.id.poll_fragment_progress;
      ProgressBar pollFragmentProgress = rootView.findViewById(id);
      if (pollFragmentProgress == null) {
        break missingId;
      }

      id = R.id.poll_fragment_play_icon;
      ImageView pollFragmentPlayIcon = rootView.findViewById(id);
      if (pollFragmentPlayIcon == null) {
        break missingId;
      }

      return new HeroPollItemBinding((ConstraintLayout) rootView, pollFragmentImage, pollFragmentProgress, pollFragmentPlayIcon);
    }
    // getResourceName returns the full package:type/entry form of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
