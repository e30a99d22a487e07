/*
 * Binds the radio form layout, a ConstraintLayout root holding two radio buttons, their group, a
 * title and a subtitle, to typed public fields. inflate creates the tree and passes it to bind.
 * bind requires all five children and reports the first absent one by resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ticketing2.Ids;
import ticketing2.Layouts;

public final class RadioFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton option1Button;

  @NonNull
  public final RadioButton option2Button;

  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private RadioFormBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton option1Button,
      @NonNull RadioButton option2Button, @NonNull RadioGroup optionGroup,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.option1Button = option1Button;
    this.option2Button = option2Button;
    this.optionGroup = optionGroup;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. When attachToParent is true, parent must not be
    // null, because addView is called on it directly.
    View root = inflater.inflate(Layouts.radio_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioFormBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the exception after the block names the exact view that was
    // missing. The buttons are checked before optionGroup, so if both a button and the group are
    // absent, the button is reported.
    int id;
    missingId: {
      id = Ids.option1_button;
      RadioButton option1Button = rootView.findViewById(id);
      if (option1Button == null) {
        break missingId;
      }

      id = Ids.option2_button;
      RadioButton option2Button = rootView.findViewById(id);
      if (option2Button == null) {
        break missingId;
      }

      id = Ids.option_group;
      RadioGroup optionGroup = rootView.findViewById(id);
      if (optionGroup == null) {
        break missingId;
      }

      id = Ids.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = Ids.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException, after all
      // five lookups have already succeeded.
      return new RadioFormBinding((ConstraintLayout) rootView, option1Button, option2Button,
          optionGroup, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
