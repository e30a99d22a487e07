/*
 * Wraps the root of the single-view layout with no child lookups. bind succeeds for any non-null
 * View, and getRoot just returns it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ticketing2.Layouts;

public final class SingleViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SingleViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layouts.single_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleViewBinding bind(@NonNull View rootView) {
    // With no children to look up there is no missing-ID path. The null check is the only failure,
    // and it is reported with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SingleViewBinding(rootView);
  }
}
