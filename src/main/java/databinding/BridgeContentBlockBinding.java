/*
 * Holds the inflated bridge_content_block layout, a bare FrameLayout with no bound children,
 * reached only through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cysanix.football.watford.R;

/**
 * Binding for layout bridge_content_block: a container an article renders one block into.
 */
public final class BridgeContentBlockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private BridgeContentBlockBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeContentBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the block's root while letting a given parent
    // supply its layout params. The root is attached below only on request.
    View root = inflater.inflate(R.layout.bridge_content_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgeContentBlockBinding bind(@NonNull View rootView) {
    // This guards Java callers, who can pass null despite @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails here with ClassCastException.
    return new BridgeContentBlockBinding((FrameLayout) rootView);
  }
}
