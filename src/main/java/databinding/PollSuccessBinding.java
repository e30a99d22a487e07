/*
 * Gives typed access to the poll_success layout's message, content-block container, link and
 * sponsor image. inflate creates the layout and hands its root to bind, which finds the four views
 * by ID in order. bind throws as soon as one is missing, naming it, so a returned binding holds
 * all four.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cysanix.football.watford.R;

/**
 * Binding for layout poll_success: what a poll shows after a vote.
 */
public final class PollSuccessBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout; any other root type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pollFragmentSuccessMessage;

  /**
   * Held as a FrameLayout, so the view with this ID must be a FrameLayout or a subclass, or bind
   * fails with a ClassCastException when assigning it.
   */
  @NonNull
  public final FrameLayout pollFragmentSuccessContentBlock;

  @NonNull
  public final TextView pollFragmentSuccessLink;

  @NonNull
  public final ImageView pollFragmentSuccessSponsor;

  private PollSuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView pollFragmentSuccessMessage, @NonNull FrameLayout pollFragmentSuccessContentBlock, @NonNull TextView pollFragmentSuccessLink, @NonNull ImageView pollFragmentSuccessSponsor) {
    this.rootView = rootView;
    this.pollFragmentSuccessMessage = pollFragmentSuccessMessage;
    this.pollFragmentSuccessContentBlock = pollFragmentSuccessContentBlock;
    this.pollFragmentSuccessLink = pollFragmentSuccessLink;
    this.pollFragmentSuccessSponsor = pollFragmentSuccessSponsor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PollSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so a non-null parent supplies layout params, then added by hand.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.poll_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PollSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Stops at the first missing view. For example, with the message and content block found but
    // no link, id stays at poll_fragment_success_link, and the sponsor image is not checked.
    missingId: {
      id = R.id.poll_fragment_success_message;
      TextView pollFragmentSuccessMessage = rootView.findViewById(id);
      if (pollFragmentSuccessMessage == null) {
        break missingId;
      }

      id = R.id.poll_fragment_success_content_block;
      FrameLayout pollFragmentSuccessContentBlock = rootView.findViewById(id);
      if (pollFragmentSuccessContentBlock == null) {
        break missingId;
      }

      id = R.id.poll_fragment_success_link;
      TextView pollFragmentSuccessLink = rootView.findViewById(id);
      if (pollFragmentSuccessLink == null) {
        break missingId;
      }

      id = R.id.poll_fragment_success_sponsor;
      ImageView pollFragmentSuccessSponsor = rootView.findViewById(id);
      if (pollFragmentSuccessSponsor == null) {
        break missingId;
      }

      // Reached only when all four views were found.
      return new PollSuccessBinding((LinearLayout) rootView, pollFragmentSuccessMessage, pollFragmentSuccessContentBlock, pollFragmentSuccessLink, pollFragmentSuccessSponsor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
