/*
 * Wraps the bridge_item_pcb layout, whose root is a FrameLayout with no child views bound. inflate
 * creates the root and passes it to bind, which only checks it and casts it.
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
 * Binding for layout bridge_item_pcb: a container the feed renders a promo content block into.
 */
public final class BridgeItemPcbBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private BridgeItemPcbBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeItemPcbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.bridge_item_pcb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgeItemPcbBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only null test. A null root fails here with the message
    // rootView; a root that is not a FrameLayout fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BridgeItemPcbBinding((FrameLayout) rootView);
  }
}
