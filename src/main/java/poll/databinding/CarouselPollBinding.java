/*
 * Inflates or binds the carousel_poll layout and exposes its root FrameLayout and its ViewPager2,
 * failing with the missing view's id when the pager is absent.
 */
package poll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewpager2.widget.ViewPager2;

import com.cysanix.football.watford.R;

/**
 * Binding for layout carousel_poll: a pager of poll options side by side.
 */
public final class CarouselPollBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 pollFragmentHorizontalPollPager;

  private CarouselPollBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 pollFragmentHorizontalPollPager) {
    this.rootView = rootView;
    this.pollFragmentHorizontalPollPager = pollFragmentHorizontalPollPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselPollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false still lets the parent size the root's layout params; the root is
    // added by hand afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.carousel_poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselPollBinding bind(@NonNull View rootView) {
    int id;
    // break missingId leaves the block with id still naming the view that was not found, skipping
    // the return.
    missingId: {
      id = R.id.poll_fragment_horizontal_poll_pager;
      ViewPager2 pollFragmentHorizontalPollPager = rootView.findViewById(id);
      if (pollFragmentHorizontalPollPager == null) {
        break missingId;
      }

      // The root must be the layout's FrameLayout; any other view fails this cast.
      return new CarouselPollBinding((FrameLayout) rootView, pollFragmentHorizontalPollPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
