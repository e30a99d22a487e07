/*
 * Binds bridge_gallery_preview_fragment: a ViewPager2 for the pages, an error text, previous and
 * next arrows, and an indicator text, under a ConstraintLayout. inflate builds the layout and bind
 * resolves all five views by id in a fixed order. Either every field is set, or a
 * NullPointerException names the first view that was absent. Callers drive the pager and update
 * the indicator and arrows through these fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.cysanix.football.watford.R;

/**
 * Binding for layout bridge_gallery_preview_fragment: the gallery preview pager with its page indicator and arrows.
 */
public final class BridgeGalleryPreviewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ViewPager2 rather than a RecyclerView; its pages are supplied through its own adapter.
   */
  @NonNull
  public final ViewPager2 bridgeGalleryPreviewViewPager;

  /**
   * A separate text view, so an error can be shown apart from the pager.
   */
  @NonNull
  public final TextView bridgeGalleryPreviewError;

  @NonNull
  public final ImageView bridgeGalleryPreviewPrevious;

  /**
   * Sits between the previous and next arrows in the lookup order below.
   */
  @NonNull
  public final TextView bridgeGalleryPreviewIndicator;

  @NonNull
  public final ImageView bridgeGalleryPreviewNext;

  /**
   * Private; only bind creates it, once every view has been found.
   */
  private BridgeGalleryPreviewFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 bridgeGalleryPreviewViewPager, @NonNull TextView bridgeGalleryPreviewError, @NonNull ImageView bridgeGalleryPreviewPrevious, @NonNull TextView bridgeGalleryPreviewIndicator, @NonNull ImageView bridgeGalleryPreviewNext) {
    this.rootView = rootView;
    this.bridgeGalleryPreviewViewPager = bridgeGalleryPreviewViewPager;
    this.bridgeGalleryPreviewError = bridgeGalleryPreviewError;
    this.bridgeGalleryPreviewPrevious = bridgeGalleryPreviewPrevious;
    this.bridgeGalleryPreviewIndicator = bridgeGalleryPreviewIndicator;
    this.bridgeGalleryPreviewNext = bridgeGalleryPreviewNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeGalleryPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false yields the fragment layout's own root, with the parent used only for
    // layout params. Attaching is added only when requested.
    View root = inflater.inflate(R.layout.bridge_gallery_preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgeGalleryPreviewFragmentBinding bind(@NonNull View rootView) {
    // Always names the lookup in progress, so the error below reports the right view.
    int id;
    // Leaving this block by break skips the constructor and goes to the error path.
    missingId: {
      // Order is pager, error, previous, indicator, next. With the indicator and next both
      // missing, only the indicator is reported.
      id = R.id.bridge_gallery_preview_view_pager;
      ViewPager2 bridgeGalleryPreviewViewPager = rootView.findViewById(id);
      if (bridgeGalleryPreviewViewPager == null) {
        break missingId;
      }

      id = R.id.bridge_gallery_preview_error;
      TextView bridgeGalleryPreviewError = rootView.findViewById(id);
      if (bridgeGalleryPreviewError == null) {
        break missingId;
      }

      id = R.id.bridge_gallery_preview_previous;
      ImageView bridgeGalleryPreviewPrevious = rootView.findViewById(id);
      if (bridgeGalleryPreviewPrevious == null) {
        break missingId;
      }

      id = R.id.bridge_gallery_preview_indicator;
      TextView bridgeGalleryPreviewIndicator = rootView.findViewById(id);
      if (bridgeGalleryPreviewIndicator == null) {
        break missingId;
      }

      id = R.id.bridge_gallery_preview_next;
      ImageView bridgeGalleryPreviewNext = rootView.findViewById(id);
      if (bridgeGalleryPreviewNext == null) {
        break missingId;
      }

      // All five views were found. The root must be a ConstraintLayout, or the cast throws.
      return new BridgeGalleryPreviewFragmentBinding((ConstraintLayout) rootView, bridgeGalleryPreviewViewPager, bridgeGalleryPreviewError, bridgeGalleryPreviewPrevious, bridgeGalleryPreviewIndicator, bridgeGalleryPreviewNext);
    }
    // Converts the failing id into its full name, such as one ending in
    // id/bridge_gallery_preview_next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
