/*
 * ViewBinding for bridge_poll_bottom_sheet. inflate() inflates the layout and optionally adds it
 * to the parent, then hands the root to bind(). bind() finds recycler_view and button under that
 * root and wraps them with the root LinearLayout. It throws when either view is missing.
 */
package app.poll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;

import com.cysanix.football.watford.R;

/**
 * Binding for layout bridge_poll_bottom_sheet: the poll sheet: the poll's rows over one action button.
 */
public final class BridgePollBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialButton button;

  private BridgePollBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull MaterialButton button) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgePollBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the returned View is the layout's own root; any attaching is
    // done just below.
    View root = inflater.inflate(R.layout.bridge_poll_bottom_sheet, parent, false);
    if (attachToParent) {
      // attachToParent=true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgePollBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching. A break therefore leaves id on the first missing view;
    // recycler_view is checked before button.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.button;
      MaterialButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new BridgePollBottomSheetBinding((LinearLayout) rootView, recyclerView, button);
    }
    // getResourceName gives the "package:id/name" form, such as "…:id/button", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
