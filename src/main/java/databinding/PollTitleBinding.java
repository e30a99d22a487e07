/*
 * Gives typed access to the poll_title layout, a LinearLayout holding two text views. inflate
 * creates it and passes the root to bind, which looks up both views by ID. bind throws naming the
 * first that is absent, so a built binding holds both.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cysanix.football.watford.R;

/**
 * Binding for layout poll_title: a poll's title and its votes and time line.
 */
public final class PollTitleBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout; another type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pollFragmentTitle;

  @NonNull
  public final TextView pollFragmentInfo;

  private PollTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView pollFragmentTitle, @NonNull TextView pollFragmentInfo) {
    this.rootView = rootView;
    this.pollFragmentTitle = pollFragmentTitle;
    this.pollFragmentInfo = pollFragmentInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PollTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so a non-null parent supplies layout params. With attachToParent true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.poll_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PollTitleBinding bind(@NonNull View rootView) {
    int id;
    // The title is looked up first. If it is missing, the message names poll_fragment_title and
    // the info view is never looked up; if only the info view is missing, id holds
    // poll_fragment_info.
    missingId: {
      id = R.id.poll_fragment_title;
      TextView pollFragmentTitle = rootView.findViewById(id);
      if (pollFragmentTitle == null) {
        break missingId;
      }

      id = R.id.poll_fragment_info;
      TextView pollFragmentInfo = rootView.findViewById(id);
      if (pollFragmentInfo == null) {
        break missingId;
      }

      return new PollTitleBinding((LinearLayout) rootView, pollFragmentTitle, pollFragmentInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
