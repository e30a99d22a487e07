/*
 * Binds bridge_fragment_article: a CoordinatorLayout holding an app bar, a hero container, a
 * toolbar with a title, and a swipe-refresh layout around a RecyclerView. inflate creates the
 * layout and passes its root to bind. bind looks up the six views in order and either returns a
 * binding with all of them set or throws for the first one missing. Callers then reach each view
 * through its final field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;

import com.cysanix.football.watford.R;

/**
 * Binding for layout bridge_fragment_article: the article screen: a collapsing hero over the list of blocks.
 */
public final class BridgeFragmentArticleBinding implements ViewBinding {
  /**
   * CoordinatorLayout root, returned by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * A FrameLayout that content is placed into, kept apart from the toolbar.
   */
  @NonNull
  public final FrameLayout bridgeFragmentHero;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView bridgeToolbarTitle;

  /**
   * The refresh layout and the recycler are separate fields, so the refresh indicator and the list
   * are driven independently.
   */
  @NonNull
  public final SwipeRefreshLayout bridgeFragmentSwipeRefresh;

  @NonNull
  public final RecyclerView bridgeFragmentRecycler;

  /**
   * Private, so a binding exists only once bind has found every view.
   */
  private BridgeFragmentArticleBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar, @NonNull FrameLayout bridgeFragmentHero, @NonNull Toolbar toolbar, @NonNull TextView bridgeToolbarTitle, @NonNull SwipeRefreshLayout bridgeFragmentSwipeRefresh, @NonNull RecyclerView bridgeFragmentRecycler) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bridgeFragmentHero = bridgeFragmentHero;
    this.toolbar = toolbar;
    this.bridgeToolbarTitle = bridgeToolbarTitle;
    this.bridgeFragmentSwipeRefresh = bridgeFragmentSwipeRefresh;
    this.bridgeFragmentRecycler = bridgeFragmentRecycler;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeFragmentArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false returns the layout's own root, with a given parent used only for layout
    // params. Attaching then happens here only when asked.
    View root = inflater.inflate(R.layout.bridge_fragment_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgeFragmentArticleBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so the error after the block names the one that
    // failed.
    int id;
    // A break here means one lookup returned null. The code after the block builds the error
    // instead of a binding.
    missingId: {
      // Lookups run in a fixed order: app_bar, hero, toolbar, title, swipe refresh, recycler. If
      // both the toolbar and the recycler were missing, the error would name toolbar.
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bridge_fragment_hero;
      FrameLayout bridgeFragmentHero = rootView.findViewById(id);
      if (bridgeFragmentHero == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.bridge_toolbar_title;
      TextView bridgeToolbarTitle = rootView.findViewById(id);
      if (bridgeToolbarTitle == null) {
        break missingId;
      }

      id = R.id.bridge_fragment_swipe_refresh;
      SwipeRefreshLayout bridgeFragmentSwipeRefresh = rootView.findViewById(id);
      if (bridgeFragmentSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.bridge_fragment_recycler;
      RecyclerView bridgeFragmentRecycler = rootView.findViewById(id);
      if (bridgeFragmentRecycler == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new BridgeFragmentArticleBinding((CoordinatorLayout) rootView, appBar, bridgeFragmentHero, toolbar, bridgeToolbarTitle, bridgeFragmentSwipeRefresh, bridgeFragmentRecycler);
    }
    // For a missing recycler this yields a name ending in id/bridge_fragment_recycler, which goes
    // into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
