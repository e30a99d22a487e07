/*
 * ViewBinding for bridge_html_block, whose root view is itself the WebView. bind() has no child
 * views to look up; it only checks the root and casts it.
 */
package bridge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cysanix.football.watford.R;

/**
 * Binding for layout bridge_html_block: a web view for an HTML text block.
 */
public final class BridgeHtmlBlockBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  private BridgeHtmlBlockBinding(@NonNull WebView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeHtmlBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching; attaching, when asked for, happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.bridge_html_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgeHtmlBlockBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so a null root is rejected here explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a WebView.
    return new BridgeHtmlBlockBinding((WebView) rootView);
  }
}
