/*
 * ViewBinding for bridge_loading_block, whose root is a FrameLayout with no child views bound.
 * inflate() optionally attaches the root, and bind() only checks and casts it.
 */
package bridge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cysanix.football.watford.R;

/**
 * Binding for layout bridge_loading_block: a progress spinner while a block loads.
 */
public final class BridgeLoadingBlockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private BridgeLoadingBlockBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeLoadingBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the returned View is the FrameLayout root itself.
    View root = inflater.inflate(R.layout.bridge_loading_block, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgeLoadingBlockBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null; this check throws instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a FrameLayout, or the cast throws.
    return new BridgeLoadingBlockBinding((FrameLayout) rootView);
  }
}
