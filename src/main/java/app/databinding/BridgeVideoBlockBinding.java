/*
 * Binds the views of the bridge_video_block layout to typed fields so callers do not repeat the
 * lookups. inflate builds the layout and passes its root to bind. bind finds the five children by
 * id in a fixed order and builds a binding only when all of them are found. The first id that is
 * missing ends the search with an exception that names it. bind casts the root to
 * ConstraintLayout.
 */
package app.databinding;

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
 * Binding for layout bridge_video_block: a video thumbnail with a play icon, title and caption.
 */
public final class BridgeVideoBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView videoBlockImage;

  @NonNull
  public final ProgressBar videoBlockProgress;

  @NonNull
  public final ImageView videoBlockPlayIcon;

  @NonNull
  public final TextView videoBlockTitle;

  @NonNull
  public final TextView videoBlockCaption;

  /**
   * The constructor is private, so instances come only from bind, after every view has been found.
   */
  private BridgeVideoBlockBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView videoBlockImage, @NonNull ProgressBar videoBlockProgress, @NonNull ImageView videoBlockPlayIcon, @NonNull TextView videoBlockTitle, @NonNull TextView videoBlockCaption) {
    this.rootView = rootView;
    this.videoBlockImage = videoBlockImage;
    this.videoBlockProgress = videoBlockProgress;
    this.videoBlockPlayIcon = videoBlockPlayIcon;
    this.videoBlockTitle = videoBlockTitle;
    this.videoBlockCaption = videoBlockCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeVideoBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent set to false, so the layout params come from parent but the
    // view is added explicitly. When attachToParent is true, parent must not be null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.bridge_video_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgeVideoBlockBinding bind(@NonNull View rootView) {
    int id;
    // In this labelled block, each failed lookup breaks out with id still holding the missing
    // view's id, so a single error path reports whichever view was absent.
    missingId: {
      id = R.id.video_block_image;
      ImageView videoBlockImage = rootView.findViewById(id);
      if (videoBlockImage == null) {
        break missingId;
      }

      id = R.id.video_block_progress;
      ProgressBar videoBlockProgress = rootView.findViewById(id);
      if (videoBlockProgress == null) {
        break missingId;
      }

      id = R.id.video_block_play_icon;
      ImageView videoBlockPlayIcon = rootView.findViewById(id);
      if (videoBlockPlayIcon == null) {
        break missingId;
      }

      id = R.id.video_block_title;
      TextView videoBlockTitle = rootView.findViewById(id);
      if (videoBlockTitle == null) {
        break missingId;
      }

      id = R.id.video_block_caption;
      TextView videoBlockCaption = rootView.findViewById(id);
      if (videoBlockCaption == null) {
        break missingId;
      }

      return new BridgeVideoBlockBinding((ConstraintLayout) rootView, videoBlockImage, videoBlockProgress, videoBlockPlayIcon, videoBlockTitle, videoBlockCaption);
    }
    // getResourceName turns the int id into its resource name, so the message names the missing
    // view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
