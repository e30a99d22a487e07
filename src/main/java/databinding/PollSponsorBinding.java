/*
 * Gives typed access to the poll_sponsor layout, a FrameLayout holding one sponsor image. inflate
 * creates the layout and passes the root to bind. bind looks up the image and throws an exception
 * naming its ID if it is absent, so a built binding holds the image.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cysanix.football.watford.R;

/**
 * Binding for layout poll_sponsor: a poll's sponsor logo.
 */
public final class PollSponsorBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so another root type fails with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView pollFragmentSponsorImage;

  private PollSponsorBinding(@NonNull FrameLayout rootView, @NonNull ImageView pollFragmentSponsorImage) {
    this.rootView = rootView;
    this.pollFragmentSponsorImage = pollFragmentSponsorImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PollSponsorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so a non-null parent supplies layout params. With attachToParent true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.poll_sponsor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PollSponsorBinding bind(@NonNull View rootView) {
    int id;
    // With one view to find, the block has a single break. A missing sponsor image leaves id at
    // poll_fragment_sponsor_image for the message.
    missingId: {
      id = R.id.poll_fragment_sponsor_image;
      ImageView pollFragmentSponsorImage = rootView.findViewById(id);
      if (pollFragmentSponsorImage == null) {
        break missingId;
      }

      return new PollSponsorBinding((FrameLayout) rootView, pollFragmentSponsorImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
