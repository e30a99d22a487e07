/*
 * Binds the match header layout to typed fields, with bind as the only way in. There is no inflate
 * method, so the caller must pass a view that is already inflated. bind looks up eight children in
 * constructor order and stops at the first missing one. The constructor keeps six of them as
 * public fields and keeps the root as a plain View with no cast.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import ticketing2.Ids;

public final class MatchHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView titleText;

  // The guidelines are required in the layout but not exposed as fields.
  private MatchHeaderBinding(@NonNull View rootView, @NonNull TextView titleText,
      @NonNull Guideline topGuideline, @NonNull Group contentGroup, @NonNull ImageView imageView,
      @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton,
      @NonNull Guideline bottomGuideline, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.contentGroup = contentGroup;
    this.imageView = imageView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.footerText = footerText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchHeaderBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the error after the block can name the first view
    // that was not found. For example, it names bottom_guideline when every view above it exists.
    int id;
    missingId: {
      id = Ids.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // A missing top_guideline stops binding before content_group and the rest are searched, and
      // the error names top_guideline.
      id = Ids.top_guideline;
      Guideline topGuideline = rootView.findViewById(id);
      if (topGuideline == null) {
        break missingId;
      }

      id = Ids.content_group;
      Group contentGroup = rootView.findViewById(id);
      if (contentGroup == null) {
        break missingId;
      }

      id = Ids.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = Ids.primary_button;
      MaterialButton primaryButton = rootView.findViewById(id);
      if (primaryButton == null) {
        break missingId;
      }

      id = Ids.secondary_button;
      MaterialButton secondaryButton = rootView.findViewById(id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = Ids.bottom_guideline;
      Guideline bottomGuideline = rootView.findViewById(id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = Ids.footer_text;
      TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which differs from the field
      // declaration order. Swapping the two TextView or the two MaterialButton arguments would
      // still compile, so the order must be matched by position.
      return new MatchHeaderBinding(rootView, titleText, topGuideline, contentGroup, imageView, primaryButton, secondaryButton, bottomGuideline, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
