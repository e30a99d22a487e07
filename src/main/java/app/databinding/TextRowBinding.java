/*
 * Binds a LinearLayout row holding one TextView, exposed as messageText. inflate builds the row,
 * and bind looks up the text view, throwing with its resource name if it is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ticketing2.Ids;
import ticketing2.Layouts;

public final class TextRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  private TextRowBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only lends layout params to the inflater. attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(Layouts.text_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one lookup, message_text is the only ID the error can report.
      id = Ids.message_text;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new TextRowBinding((LinearLayout) rootView, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
