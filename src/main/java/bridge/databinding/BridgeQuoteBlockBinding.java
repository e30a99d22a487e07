/*
 * ViewBinding for bridge_quote_block, a LinearLayout root holding title, text and author
 * TextViews. inflate() inflates the layout and optionally adds it to the parent, then calls
 * bind(). bind() finds the three TextViews in that order and throws for the first one missing.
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

import com.cysanix.football.watford.R;

/**
 * Binding for layout bridge_quote_block: a quote with its title and author.
 */
public final class BridgeQuoteBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bridgeQuoteTitle;

  @NonNull
  public final TextView bridgeQuoteText;

  @NonNull
  public final TextView bridgeQuoteAuthor;

  private BridgeQuoteBlockBinding(@NonNull LinearLayout rootView, @NonNull TextView bridgeQuoteTitle, @NonNull TextView bridgeQuoteText, @NonNull TextView bridgeQuoteAuthor) {
    this.rootView = rootView;
    this.bridgeQuoteTitle = bridgeQuoteTitle;
    this.bridgeQuoteText = bridgeQuoteText;
    this.bridgeQuoteAuthor = bridgeQuoteAuthor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeQuoteBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached, so the result is the layout's own LinearLayout root.
    View root = inflater.inflate(R.layout.bridge_quote_block, parent, false);
    if (attachToParent) {
      // attachToParent=true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgeQuoteBlockBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out leaves it naming the missing view. With title
    // present but text absent, the error names bridge_quote_text and the author is never searched.
    missingId: {
      id = R.id.bridge_quote_title;
      TextView bridgeQuoteTitle = rootView.findViewById(id);
      if (bridgeQuoteTitle == null) {
        break missingId;
      }

      id = R.id.bridge_quote_text;
      TextView bridgeQuoteText = rootView.findViewById(id);
      if (bridgeQuoteText == null) {
        break missingId;
      }

      id = R.id.bridge_quote_author;
      TextView bridgeQuoteAuthor = rootView.findViewById(id);
      if (bridgeQuoteAuthor == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new BridgeQuoteBlockBinding((LinearLayout) rootView, bridgeQuoteTitle, bridgeQuoteText, bridgeQuoteAuthor);
    }
    // The message carries the resource name in "package:id/name" form, not the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
