/*
 * ViewBinding for bridge_related_content_block, a LinearLayout root with a title TextView and a
 * RecyclerView list. inflate() inflates the layout, optionally attaches it, and hands the root to
 * bind(). bind() looks up the title, then the list, and throws for the first one missing.
 */
package bridge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.recyclerview.widget.RecyclerView;

import com.cysanix.football.watford.R;

/**
 * Binding for layout bridge_related_content_block: a title over a horizontal list of related articles.
 */
public final class BridgeRelatedContentBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView relatedContentTitle;

  @NonNull
  public final RecyclerView relatedContentList;

  private BridgeRelatedContentBlockBinding(@NonNull LinearLayout rootView, @NonNull TextView relatedContentTitle, @NonNull RecyclerView relatedContentList) {
    this.rootView = rootView;
    this.relatedContentTitle = relatedContentTitle;
    this.relatedContentList = relatedContentList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeRelatedContentBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached, so the returned root is the LinearLayout itself.
    View root = inflater.inflate(R.layout.bridge_related_content_block, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgeRelatedContentBlockBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first. If related_content_title is missing, the error names it and
    // the list is not searched.
    missingId: {
      id = R.id.related_content_title;
      TextView relatedContentTitle = rootView.findViewById(id);
      if (relatedContentTitle == null) {
        break missingId;
      }

      id = R.id.related_content_list;
      RecyclerView relatedContentList = rootView.findViewById(id);
      if (relatedContentList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new BridgeRelatedContentBlockBinding((LinearLayout) rootView, relatedContentTitle, relatedContentList);
    }
    // Converts the int id to its "package:id/name" resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
