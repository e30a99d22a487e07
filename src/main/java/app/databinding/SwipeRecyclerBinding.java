/*
 * Binds a layout whose root is a SwipeRefreshLayout wrapping a RecyclerView. Only the RecyclerView
 * is found by ID. refreshLayout and getRoot both come from casting the root, so they return the
 * same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import ticketing2.Ids;
import ticketing2.Layouts;

public final class SwipeRecyclerBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private SwipeRecyclerBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layouts.swipe_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so recycler_view is the only ID the error message can ever name.
      id = Ids.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // refreshLayout is the root itself, not a separate child. A root of another type throws
      // ClassCastException here, not the missing-view exception.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      return new SwipeRecyclerBinding((SwipeRefreshLayout) rootView, recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
