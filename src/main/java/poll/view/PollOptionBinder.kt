/*
 * Binds one poll option row onto views the caller supplies. It sets the label, loads or hides the
 * option image, then applies colors, image size, corner shape and finally click and visibility
 * behavior for the poll state. Every private helper writes to the same card, image, icon and text
 * views, and bind always calls them in this fixed order. The colors follow item.selected, while
 * the corner shape follows the separate selected argument. The corner work is posted to the card's
 * message queue, so it lands after bind returns.
 */
package poll.view

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bridge.DimenRes
import app.bridge.ImageResources
import app.bridge.StringRes
import app.bridge.ThemeAttrs
import app.poll.PollItemAdapter.PollItem.OptionItem
import app.poll.PollStateHelper.PollState
import bridge.blocks.loadImage
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.belralin.icutils.utils.ViewUtils
import com.cysanix.bridge.core.domain.models.BridgeThemeImageOrientation
import com.cysanix.bridge.core.domain.models.BridgeThemeRadius
import theme.ThemeUtils
import ui.helpers.ThemeStyler
import java.text.NumberFormat

/**
 * Handles binding display state for Poll Option views.
 */
internal object PollOptionBinder {

    /**
     * Binds poll option data and state to the views
     */
    fun bind(
        item: OptionItem,
        rootView: MaterialCardView,
        imageView: ShapeableImageView,
        imageProgressView: ProgressBar,
        labelView: TextView,
        iconBackgroundView: View,
        iconView: ImageView,
        voteCountView: TextView,
        onPollItemSelected: (String) -> Unit,
        portraitWidthRes: Int,
        landscapeWidthRes: Int,
        selected: Boolean = false,
    ) {
        // Null when uiConfig or its theme is absent; the radius lookup below then yields null and
        // applyCardRadius falls to its square-corner branch.
        val theme = item.uiConfig?.theme

        // image
        labelView.text = item.label
        val imageUrl = item.imageUrl
        // A null URL and an empty URL both count as no image. Each branch sets both the image and
        // the spinner, so whatever state a reused view had is overwritten rather than carried
        // over.
        if (imageUrl.isNullOrEmpty()) {
            ViewUtils.setVisibility(imageView, false, selected)
            ViewUtils.setVisible(imageProgressView, false)
        } else {
            ViewUtils.setVisibility(imageView, true, selected)
            ViewUtils.setVisible(imageProgressView, true)
            // The progress bar is handed to loadImage together with the image view; fade-in is
            // switched off.
            loadImage(
                imageUrl = imageUrl,
                imageView = imageView,
                progressBar = imageProgressView,
                fadeIn = false,
            )
        }

        // colors
        rootView.elevation = 0f
        // The shadow is cleared and a 1dp outline is drawn instead, whose color applyThemeColors
        // sets from the selected or unselected border color.
        rootView.strokeWidth = ViewUtils.systemDpToPx(1)
        // Colors are chosen from item.selected, not from the selected parameter, which only feeds
        // the visibility call above and the corner shape below.
        applyThemeColors(rootView, item, labelView, voteCountView, iconView, iconBackgroundView)

        // image size
        applyImageSize(
            view = imageView,
            orientation = item.uiConfig?.optionImageOrientation,
            landscapeWidthRes = landscapeWidthRes,
            portraitWidthRes = portraitWidthRes,
        )

        // radius
        val radius = theme?.optionRadius
        // The same null-or-empty test as the image branch, so the corner shape agrees with whether
        // an image was loaded.
        val hasImage = !imageUrl.isNullOrEmpty()
        applyCardRadius(rootView, radius, selected, hasImage, imageView)

        // state
        applyPollState(rootView, item, iconBackgroundView, iconView, voteCountView, onPollItemSelected)
    }

    /**
     * Divides votes by total, multiplies by 100 and formats with exactly one fractional digit. For
     * example, 1 of 3 gives 33.333…, shown as "33.3%" (the decimal separator follows the default
     * locale). A null count, a null total or a zero total returns the fixed "0.0%" without locale
     * formatting, which also avoids dividing by zero.
     */
    private fun formatPercent(votes: Int?, total: Int?): String {
        val percent = if (votes != null && total != null && total != 0) {
            val value = (votes.toFloat() / total) * 100
            // A new formatter for the default locale is built on each call, with minimum and
            // maximum fraction digits both set to 1.
            NumberFormat.getNumberInstance().apply {
                maximumFractionDigits = 1
                minimumFractionDigits = 1
            }.format(value) + "%"
        } else {
            "0.0%"
        }
        return percent
    }

    /**
     * Applies visibility, interaction, and text logic based on the current PollState.
     */
    private fun applyPollState(
        card: MaterialCardView,
        item: OptionItem,
        iconBackgroundView: View,
        iconView: ImageView,
        voteCountView: TextView,
        onItemSelected: (String) -> Unit,
    ) {
        // Clearing first means a reused card that was clickable in an earlier state cannot keep
        // sending an old optionId in states that attach no listener.
        card.setOnClickListener(null)
        // LOADING, PENDING and the SUCCESS states show no options, so they leave the views as
        // they are.
        when (item.pollState) {

            // These two not-voted open states are the only ones that attach a listener; a tap
            // passes this option's optionId to the callback.
            PollState.OPEN_HIDE_RESULTS_NOT_VOTED,
            PollState.OPEN_SHOW_RESULTS_NOT_VOTED,
                -> {
                // User can vote.
                card.setOnClickListener { onItemSelected(item.optionId) }
                // Show the selection indicator icon.
                ViewUtils.setVisible(iconBackgroundView, true)
                ViewUtils.setVisible(iconView, true)
                // Hide the vote count.
                ViewUtils.setVisible(voteCountView, false)
            }
            // After voting with results hidden, the indicator stays visible but no listener is
            // attached, so taps do nothing.
            PollState.OPEN_HIDE_RESULTS_HAS_VOTED -> {
                // Show the selection indicator icon.
                ViewUtils.setVisible(iconBackgroundView, true)
                ViewUtils.setVisible(iconView, true)
                // Hide the vote count.
                ViewUtils.setVisible(voteCountView, false)
            }
            // Whenever results are visible, the indicator is swapped for a percentage, whether or
            // not the user voted.
            PollState.OPEN_SHOW_RESULTS_HAS_VOTED,
            PollState.CLOSED_SHOW_RESULTS_HAS_VOTED,
            PollState.CLOSED_SHOW_RESULTS_NOT_VOTED,
                -> {
                // Results are visible.
                // Hide the selection indicator icon.
                ViewUtils.setVisible(iconBackgroundView, false)
                ViewUtils.setVisible(iconView, false)
                // Show and set the vote count text.
                ViewUtils.setVisible(voteCountView, true)
                // Example: 12 of 40 votes gives 30, shown as "30.0%".
                voteCountView.text = formatPercent(item.optionVotes, item.totalVotes)
            }
            // A closed poll with hidden results shows neither the indicator nor a count, and the
            // card stays non-clickable.
            PollState.CLOSED_HIDE_RESULTS_HAS_VOTED,
            PollState.CLOSED_HIDE_RESULTS_NOT_VOTED,
                -> {
                // Voting closed, results hidden.
                // Hide the selection indicator icon.
                ViewUtils.setVisible(iconBackgroundView, false)
                ViewUtils.setVisible(iconView, false)
                // Hide the vote count text.
                ViewUtils.setVisible(voteCountView, false)
            }
            else -> {}
        }
    }

    /**
     * Applies the theme colors for the selected or unselected option.
     */
    private fun applyThemeColors(
        card: MaterialCardView,
        item: OptionItem,
        labelView: TextView,
        voteCountView: TextView,
        iconView: ImageView,
        iconBackgroundView: View,
    ) {
        val theme = item.uiConfig?.theme

        // Each color takes the theme's string through Color.parseColor, or falls back to an app
        // theme attribute with a fixed default. A string that parseColor cannot read makes it
        // throw, and nothing here catches that.
        if (item.selected) {
            val background = item.uiConfig
                ?.theme?.selectedOptionBackgroundColor
                ?.let { Color.parseColor(it) }
                ?: ThemeUtils.getThemeColor(
                    card.context,
                    ThemeAttrs.selectedBackground,
                    Color.BLACK
                )
            card.setCardBackgroundColor(background)
            val border = theme?.selectedOptionBorderColor
                ?.let { Color.parseColor(it) }
                ?: ThemeUtils.getThemeColor(card.context, ThemeAttrs.selectedBorder, Color.WHITE)
            card.strokeColor = border
            // In the selected palette, the label and the vote count share the same font and color.
            // Their fallback comes from the selectedBorder attribute, so by default the text
            // matches the card's outline.
            ThemeStyler.applyTextStyle(
                textView = labelView,
                font = theme?.optionFont,
                color = theme?.selectedOptionFontColor,
                fallbackColor = ThemeUtils.getThemeColor(
                    card.context,
                    ThemeAttrs.selectedBorder,
                    Color.WHITE
                )
            )
            ThemeStyler.applyTextStyle(
                textView = voteCountView,
                font = theme?.optionFont,
                color = theme?.selectedOptionFontColor,
                fallbackColor = ThemeUtils.getThemeColor(
                    card.context,
                    ThemeAttrs.selectedBorder,
                    Color.WHITE
                )
            )
            // Only the selected palette shows a check drawable; the unselected branch clears it
            // with resource 0.
            iconView.setImageResource(ImageResources.checkIconSelected)
            iconView.setBackgroundResource(ImageResources.checkIconBackground)
            // The checkmark is tinted with the selected background color, or the same fallback the
            // card uses, so it matches the card fill.
            val iconTint = theme?.selectedOptionBackgroundColor
                ?.let { Color.parseColor(it) }
                ?: ThemeUtils.getThemeColor(
                    card.context,
                    ThemeAttrs.selectedBackground,
                    Color.BLACK
                )
            // This relies on the drawable just set above; iconView.drawable would be null if no
            // image resource were present.
            iconView.drawable.setTint(iconTint)
            // The indicator's backing view must already have a background drawable to tint;
            // without a theme color it uses plain white.
            iconBackgroundView.background.setTint(
                theme?.checkIconBackgroundColor
                    ?.let { Color.parseColor(it) }
                    ?: Color.WHITE
            )
            // Tints the ring background set on the icon view just above with the check border
            // color, falling back to selectedBorder.
            iconView.background.setTint(
                theme?.checkIconBorderColor
                    ?.let { Color.parseColor(it) }
                    ?: ThemeUtils.getThemeColor(
                        card.context,
                        ThemeAttrs.selectedBorder,
                        Color.WHITE
                    )
            )
        } else {
            // The unselected fallbacks reverse the defaults: white background and black border.
            val background = theme?.unselectedOptionBackgroundColor
                ?.let { Color.parseColor(it) }
                ?: ThemeUtils.getThemeColor(
                    card.context,
                    ThemeAttrs.unselectedBackground,
                    Color.WHITE
                )
            card.setCardBackgroundColor(background)
            val border = theme?.unselectedOptionBorderColor
                ?.let { Color.parseColor(it) }
                ?: ThemeUtils.getThemeColor(
                    card.context,
                    ThemeAttrs.unselectedBorder,
                    Color.BLACK
                )
            card.strokeColor = border
            ThemeStyler.applyTextStyle(
                textView = labelView,
                font = theme?.optionFont,
                color = theme?.unselectedOptionFontColor,
                fallbackColor = ThemeUtils.getThemeColor(
                    card.context,
                    ThemeAttrs.unselectedBorder,
                    Color.BLACK
                )
            )
            ThemeStyler.applyTextStyle(
                textView = voteCountView,
                font = theme?.optionFont,
                color = theme?.unselectedOptionFontColor,
                fallbackColor = ThemeUtils.getThemeColor(
                    card.context,
                    ThemeAttrs.unselectedBorder,
                    Color.BLACK
                )
            )
            // Resource 0 removes the check drawable, leaving only the empty ring.
            iconView.setImageResource(0)
            iconView.setBackgroundResource(ImageResources.checkIconBackground)
            // The indicator's backing view takes the unselected card background color, so the
            // circle blends into the card.
            iconBackgroundView.background.setTint(
                theme?.unselectedOptionBackgroundColor
                    ?.let { Color.parseColor(it) }
                    ?: Color.WHITE
            )
            // The same border color and selectedBorder fallback as the selected palette, so the
            // ring looks the same in both states.
            iconView.background.setTint(
                theme?.checkIconBorderColor
                    ?.let { Color.parseColor(it) }
                    ?: ThemeUtils.getThemeColor(
                        card.context,
                        ThemeAttrs.selectedBorder,
                        Color.WHITE
                    )
            )
        }
    }

    /**
     * image ratio and width (dims) for the orientation
     */
    private fun applyImageSize(
        view: ImageView,
        orientation: BridgeThemeImageOrientation?,
        landscapeWidthRes: Int,
        portraitWidthRes: Int,
    ) {
        // Only PORTRAIT picks the portrait ratio and width; null or any other value uses
        // landscape. Both branches cast the layout params, so the image view must sit inside a
        // ConstraintLayout, or a ClassCastException is thrown.
        if (orientation == BridgeThemeImageOrientation.PORTRAIT) {
            val constraintLayoutParams: ConstraintLayout.LayoutParams =
                view.layoutParams as ConstraintLayout.LayoutParams
            // The ratio string from resources is applied together with a fixed pixel width from
            // the caller's dimension resource. Reassigning layoutParams afterwards makes the view
            // lay out again.
            constraintLayoutParams.dimensionRatio = view.context.getString(StringRes.portraitRatio)
            constraintLayoutParams.width =
                view.context.resources.getDimensionPixelSize(portraitWidthRes)
            view.layoutParams = constraintLayoutParams
        } else {
            val constraintLayoutParams: ConstraintLayout.LayoutParams =
                view.layoutParams as ConstraintLayout.LayoutParams
            constraintLayoutParams.dimensionRatio = view.context.getString(StringRes.landscapeRatio)
            constraintLayoutParams.width =
                view.context.resources.getDimensionPixelSize(landscapeWidthRes)
            view.layoutParams = constraintLayoutParams
        }
    }

    /**
     * set radius
     */
    private fun applyCardRadius(
        view: MaterialCardView,
        radius: BridgeThemeRadius?,
        selected: Boolean,
        hasImage: Boolean,
        imageView: ShapeableImageView,
    ) {
        // Posting defers the work until after layout, when view.height is measured, which the
        // pill-without-image case needs. Example: a card 120px tall gets a radius of 60px.
        view.post {
            val cardRadius: Float = when {
                // Branch order matters: this case with an image must be tested before the general
                // PILL case below. Here the card uses the dimension radius and only the image's
                // top corners are rounded.
                !selected && radius == BridgeThemeRadius.PILL && hasImage -> {
                    val r = view.resources.getDimensionPixelSize(DimenRes.cornerRadius).toFloat()
                    imageView.shapeAppearanceModel = imageView.shapeAppearanceModel
                        .toBuilder()
                        .setTopLeftCorner(CornerFamily.ROUNDED, r)
                        .setTopRightCorner(CornerFamily.ROUNDED, r)
                        .setBottomLeftCornerSize { 0f }
                        .setBottomRightCornerSize { 0f }
                        .build()
                    r
                }

                // Half the measured height makes the ends fully round. The image's left corners
                // take the same radius, and its right corners are square.
                !selected && radius == BridgeThemeRadius.PILL -> {
                    val r = view.height / 2f
                    imageView.shapeAppearanceModel = imageView.shapeAppearanceModel
                        .toBuilder()
                        .setTopLeftCorner(CornerFamily.ROUNDED, r)
                        .setBottomLeftCorner(CornerFamily.ROUNDED, r)
                        .setTopRightCornerSize { 0f }
                        .setBottomRightCornerSize { 0f }
                        .build()
                    r
                }

                // A selected SHARP card is square, the same result as the fallback branch. An
                // unselected SHARP card reaches the fallback branch instead.
                selected && radius == BridgeThemeRadius.SHARP -> {
                    imageView.shapeAppearanceModel = imageView.shapeAppearanceModel
                        .toBuilder()
                        .setAllCornerSizes { 0f }
                        .build()
                    0f
                }

                // An unselected SMOOTH card uses the dimension radius, with the image rounded on
                // its left side only, whether or not an image is present.
                !selected && radius == BridgeThemeRadius.SMOOTH -> {
                    val r = view.resources.getDimensionPixelSize(DimenRes.cornerRadius).toFloat()
                    imageView.shapeAppearanceModel = imageView.shapeAppearanceModel
                        .toBuilder()
                        .setTopLeftCorner(CornerFamily.ROUNDED, r)
                        .setBottomLeftCorner(CornerFamily.ROUNDED, r)
                        .setTopRightCornerSize { 0f }
                        .setBottomRightCornerSize { 0f }
                        .build()
                    r
                }

                // When selected, PILL and SMOOTH share one shape: the dimension radius on the card
                // and rounded top corners on the image.
                selected && (radius == BridgeThemeRadius.PILL || radius == BridgeThemeRadius.SMOOTH) -> {
                    val r = view.resources.getDimensionPixelSize(DimenRes.cornerRadius).toFloat()
                    imageView.shapeAppearanceModel = imageView.shapeAppearanceModel
                        .toBuilder()
                        .setTopLeftCorner(CornerFamily.ROUNDED, r)
                        .setTopRightCorner(CornerFamily.ROUNDED, r)
                        .setBottomLeftCornerSize { 0f }
                        .setBottomRightCornerSize { 0f }
                        .build()
                    r
                }

                else -> {
                    // Reached for a null radius, an unselected SHARP card, or any other value: the
                    // card and the image both get square corners.
                    imageView.shapeAppearanceModel = imageView.shapeAppearanceModel
                        .toBuilder()
                        .setAllCornerSizes { 0f }
                        .build()
                    0f
                }
            }
            // The card radius is set after the image shape, inside the same posted runnable.
            view.radius = cardRadius
        }
    }
}
