/*
 * ViewBinding for bridge_poll_block, a MaterialCardView root holding six views. inflate() inflates
 * the layout, optionally attaches it to the parent, and passes the root to bind(). bind() looks up
 * each child by id in a fixed order and wraps all six with the root. The first view it cannot find
 * makes it throw a NullPointerException naming that id. All fields are final and set once in the
 * private constructor, so a binding's views never change.
 */
package bridge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import com.cysanix.football.watford.R;

/**
 * Binding for layout bridge_poll_block: a poll teaser card.
 */
public final class BridgePollBlockBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView pollBlockImage;

  @NonNull
  public final ProgressBar pollBlockImageProgress;

  @NonNull
  public final TextView pollBlockTitle;

  @NonNull
  public final TextView pollBlockInfo;

  @NonNull
  public final MaterialButton pollBlockButton;

  @NonNull
  public final ImageView pollBlockSponsorImage;

  private BridgePollBlockBinding(@NonNull MaterialCardView rootView, @NonNull ImageView pollBlockImage, @NonNull ProgressBar pollBlockImageProgress, @NonNull TextView pollBlockTitle, @NonNull TextView pollBlockInfo, @NonNull MaterialButton pollBlockButton, @NonNull ImageView pollBlockSponsorImage) {
    this.rootView = rootView;
    this.pollBlockImage = pollBlockImage;
    this.pollBlockImageProgress = pollBlockImageProgress;
    this.pollBlockTitle = pollBlockTitle;
    this.pollBlockInfo = pollBlockInfo;
    this.pollBlockButton = pollBlockButton;
    this.pollBlockSponsorImage = pollBlockSponsorImage;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgePollBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates unattached; attaching is done separately below.
    View root = inflater.inflate(R.layout.bridge_poll_block, parent, false);
    if (attachToParent) {
      // attachToParent=true with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgePollBlockBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order image, image progress, title, info, button, sponsor image. Each
    // sets id before searching, so a break leaves id on the first missing view. If
    // poll_block_title is absent, the message ends with "…:id/poll_block_title" and the later
    // views are not searched.
    missingId: {
      id = R.id.poll_block_image;
      ImageView pollBlockImage = rootView.findViewById(id);
      if (pollBlockImage == null) {
        break missingId;
      }

      id = R.id.poll_block_image_progress;
      ProgressBar pollBlockImageProgress = rootView.findViewById(id);
      if (pollBlockImageProgress == null) {
        break missingId;
      }

      id = R.id.poll_block_title;
      TextView pollBlockTitle = rootView.findViewById(id);
      if (pollBlockTitle == null) {
        break missingId;
      }

      id = R.id.poll_block_info;
      TextView pollBlockInfo = rootView.findViewById(id);
      if (pollBlockInfo == null) {
        break missingId;
      }

      id = R.id.poll_block_button;
      MaterialButton pollBlockButton = rootView.findViewById(id);
      if (pollBlockButton == null) {
        break missingId;
      }

      id = R.id.poll_block_sponsor_image;
      ImageView pollBlockSponsorImage = rootView.findViewById(id);
      if (pollBlockSponsorImage == null) {
        break missingId;
      }

      // The root must be a MaterialCardView, or the cast throws ClassCastException.
      return new BridgePollBlockBinding((MaterialCardView) rootView, pollBlockImage, pollBlockImageProgress, pollBlockTitle, pollBlockInfo, pollBlockButton, pollBlockSponsorImage);
    }
    // getResourceName turns the int id into its "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
