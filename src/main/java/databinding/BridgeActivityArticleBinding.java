/*
 * Holds the inflated bridge_activity_article layout. Its root is a FrameLayout and no child views
 * are bound, so getRoot is the only handle this binding gives.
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
 * Binding for layout bridge_activity_article: the article activity's fragment container.
 */
public final class BridgeActivityArticleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private BridgeActivityArticleBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeActivityArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BridgeActivityArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false returns the layout's own root. A given parent still supplies layout params,
    // and attaching is done by hand just below.
    View root = inflater.inflate(R.layout.bridge_activity_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgeActivityArticleBinding bind(@NonNull View rootView) {
    // Java callers can still pass null despite @NonNull, so this check fails fast with the
    // argument's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a FrameLayout.
    return new BridgeActivityArticleBinding((FrameLayout) rootView);
  }
}
