/*
 * Binds a layout with a CoordinatorLayout root, a RecyclerView and a retry Button. The
 * one-argument inflate delegates to the three-argument form. That form inflates the tree, attaches
 * it if asked, and passes it to bind, which looks up both children.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ticketing2.Ids;
import ticketing2.Layouts;

public final class RecyclerButtonBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button retryButton;

  private RecyclerButtonBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull Button retryButton) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layouts.recycler_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerButtonBinding bind(@NonNull View rootView) {
    // The lookups stop at the first miss, so a layout lacking both children reports only
    // recycler_view.
    int id;
    missingId: {
      id = Ids.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = Ids.retry_button;
      Button retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      // The cast assumes a CoordinatorLayout root; any other root type throws ClassCastException.
      return new RecyclerButtonBinding((CoordinatorLayout) rootView, recyclerView, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
