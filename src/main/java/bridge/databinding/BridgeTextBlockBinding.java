/*
 * Wraps the layout's root text view as a ViewBinding: inflate builds the view and passes it to
 * bind, which casts it and keeps it as the root that getRoot returns.
 */
package bridge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cysanix.football.watford.R;

/**
 * Binding for layout bridge_text_block: a text view for a Markdown text block.
 */
public final class BridgeTextBlockBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private BridgeTextBlockBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeTextBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true, parent must not be null, since the view is added to it below.
    View root = inflater.inflate(R.layout.bridge_text_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgeTextBlockBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a TextView.
    return new BridgeTextBlockBinding((TextView) rootView);
  }
}
