/*
 * Holds typed references to the nine child views of the match card layout under a MaterialCardView
 * root, so callers reach them as fields instead of repeating findViewById. inflate builds the view
 * tree and hands it to bind. bind looks up each child by ID, stops at the first one that is
 * absent, and only then calls the private constructor. getRoot returns the card itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import ticketing2.Ids;
import ticketing2.Layouts;

public final class MatchCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final Group badgeGroup;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final Group eventGroup;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView homeNameText;

  @NonNull
  public final TextView awayNameText;

  private MatchCardBinding(@NonNull MaterialCardView rootView, @NonNull View dividerView,
      @NonNull Group badgeGroup, @NonNull TextView titleText, @NonNull TextView dateText,
      @NonNull TextView scoreText, @NonNull Group eventGroup, @NonNull ImageView logoImage,
      @NonNull TextView homeNameText, @NonNull TextView awayNameText) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.badgeGroup = badgeGroup;
    this.titleText = titleText;
    this.dateText = dateText;
    this.scoreText = scoreText;
    this.eventGroup = eventGroup;
    this.logoImage = logoImage;
    this.homeNameText = homeNameText;
    this.awayNameText = awayNameText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater always gets false, so parent only supplies layout params. Attaching is done by
    // hand below, so attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(Layouts.match_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchCardBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and reassigned before every lookup, so after a
    // break it still holds the ID that was not found. For example, if date_text is absent, the
    // three earlier views were found and the message names date_text.
    int id;
    missingId: {
      id = Ids.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = Ids.badge_group;
      Group badgeGroup = rootView.findViewById(id);
      if (badgeGroup == null) {
        break missingId;
      }

      id = Ids.match_title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = Ids.date_text;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = Ids.score_text;
      TextView scoreText = rootView.findViewById(id);
      if (scoreText == null) {
        break missingId;
      }

      id = Ids.event_group;
      Group eventGroup = rootView.findViewById(id);
      if (eventGroup == null) {
        break missingId;
      }

      id = Ids.logo_image;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = Ids.home_name_text;
      TextView homeNameText = rootView.findViewById(id);
      if (homeNameText == null) {
        break missingId;
      }

      id = Ids.away_name_text;
      TextView awayNameText = rootView.findViewById(id);
      if (awayNameText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a MaterialCardView. Any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new MatchCardBinding((MaterialCardView) rootView, dividerView, badgeGroup, titleText,
          dateText, scoreText, eventGroup, logoImage, homeNameText, awayNameText);
    }
    // Reached only through a break. getResourceName turns the integer ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
