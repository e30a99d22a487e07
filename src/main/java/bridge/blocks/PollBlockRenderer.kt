/*
 * Builds a themed card for a poll block, or returns null when the poll has no options. The method
 * fills the image, title, subtitle and sponsor image from the block, then applies optional theme
 * colours, border, corner radius and fonts to the card. Last, it resolves the poll state through
 * PollStateHelper and uses it to pick the button label and whether the button is active. Tapping
 * the button dispatches a poll-dialog navigation event through BridgeUi carrying the poll id.
 */
package bridge.blocks

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bridge.databinding.BridgePollBlockBinding
import com.google.android.material.button.MaterialButton
import com.belralin.icutils.utils.ViewUtils
import com.cysanix.bridge.core.domain.models.BridgePollTheme
import com.cysanix.bridge.core.domain.models.BridgeThemeRadius
import com.cysanix.bridge.core.domain.models.ContentBlock
import app.bridge.BridgeUi
import app.bridge.StringRes
import app.bridge.ThemeAttrs
import app.poll.PollStateHelper
import app.poll.PollStateHelper.PollState
import app.video.VideoPlaybackType
import theme.ThemeUtils
import ui.helpers.ThemeStyler

/**
 * Poll block renderer for ContentBlock.PollBlock
 */
class PollBlockRenderer(val pollBlock: ContentBlock.PollBlock) : BlockRenderer<ContentBlock.PollBlock> {

    /**
     * Null is returned before anything is inflated, so a poll with a null or empty option list
     * produces no view at all, not an empty card.
     */
    override fun createView(parent: ViewGroup): View? {
        if (pollBlock.options.isNullOrEmpty()) {
            return null
        }

        val binding = BridgePollBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // Handle poll image
        val pollImageUrl = pollBlock.heroMedia?.videoThumbnail ?: pollBlock.heroMedia?.imageUrl
        // The video thumbnail wins over the plain image: with both set, the thumbnail URL is
        // loaded; with neither, both the image and its progress indicator are hidden.
        if (pollImageUrl != null) {
            loadImage(pollImageUrl, binding.pollBlockImage, binding.pollBlockImageProgress)
            ViewUtils.setVisible(binding.pollBlockImage, true)
        } else {
            ViewUtils.setVisible(binding.pollBlockImage, false)
            ViewUtils.setVisible(binding.pollBlockImageProgress, false)
        }

        // Apply theme color to loading indicator
        pollBlock.uiConfig?.theme?.let { theme ->
            theme.selectedOptionBackgroundColor?.let { selectedOptionBgColor ->
                val parsedColor = android.graphics.Color.parseColor(selectedOptionBgColor)
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // and no call to it in this method catches that, so an unparseable theme colour
                // makes createView throw.
                binding.pollBlockImageProgress.progressTintList = ColorStateList.valueOf(parsedColor)
            }
        }

        // Set poll title
        binding.pollBlockTitle.text = pollBlock.label

        // Set info text based on poll state
        binding.pollBlockInfo.text = PollStateHelper.buildSubtitle(
            parent.resources,
            PollStateHelper.resolveState(pollBlock),
            pollBlock.votes,
            pollBlock.validFrom,
            pollBlock.validTo,
            pollBlock.resultsDate,
        )

        // Set button click listener
        binding.pollBlockButton.setOnClickListener {
            // A null pollId is sent as an empty entry id, so the event is still dispatched.
            BridgeUi.dispatchEvent(
                event = VideoPlaybackType.POLL_DIALOG_NAVIGATION,
                entryId = pollBlock.pollId ?: "",
            )
        }

        // Handle sponsor image
        if (!pollBlock.sponsorImageUrl.isNullOrEmpty()) {
            // The non-null assertion holds because the check above rejects a null URL.
            loadImage(pollBlock.sponsorImageUrl!!, binding.pollBlockSponsorImage)
            ViewUtils.setVisible(binding.pollBlockSponsorImage, true)
        } else {
            ViewUtils.setVisible(binding.pollBlockSponsorImage, false)
        }

        // Apply theming to root card
        val cardBackgroundColor = pollBlock.uiConfig?.theme?.backgroundColor?.let { color ->
            android.graphics.Color.parseColor(color)
        } ?: ThemeUtils.getThemeColor(
            binding.root.context,
            ThemeAttrs.backgroundColor,
            android.graphics.Color.WHITE
        )
        // Colour order: the theme's background colour if given, else the context's theme
        // background attribute, else white.
        binding.root.setCardBackgroundColor(cardBackgroundColor)

        pollBlock.uiConfig?.theme?.let { theme ->
            theme.backgroundBorderColor?.let { color ->
                val borderColor = android.graphics.Color.parseColor(color)
                // The 1dp border is only added when the theme supplies a border colour; otherwise
                // the layout's stroke stays as inflated.
                binding.root.strokeWidth = ViewUtils.dpToPx(1)
                binding.root.strokeColor = borderColor
            }

            // SHARP gives square corners, SMOOTH gives 4dp corners, and any other value leaves the
            // layout's radius unchanged.
            theme.backgroundRadius?.let { radius ->
                when (radius) {
                    BridgeThemeRadius.SHARP -> binding.root.radius = 0f
                    BridgeThemeRadius.SMOOTH -> binding.root.radius = ViewUtils.dpToPx(4).toFloat()
                    else -> {}
                }
            }

            // Apply theming to text elements
            ThemeStyler.applyTextStyle(
                binding.pollBlockTitle,
                theme.titleFont,
                theme.titleFontColor,
                ThemeUtils.getThemeColor(binding.root.context, ThemeAttrs.textColor, android.graphics.Color.BLACK)
            )
            // Both title and caption fall back to the context's text colour attribute, or black,
            // when the theme gives no font colour; all of this styling runs only when a theme
            // exists.
            ThemeStyler.applyTextStyle(
                binding.pollBlockInfo,
                theme.captionFont,
                theme.captionFontColor,
                ThemeUtils.getThemeColor(binding.root.context, ThemeAttrs.textColor, android.graphics.Color.BLACK)
            )

            ThemeStyler.applyButtonStyle(binding.pollBlockButton, theme)
        }

        // Update button state based on poll state
        val pollState = PollStateHelper.resolveState(pollBlock)
        // The button style is applied before the state, so the state's active or inactive look
        // sets the final appearance.
        applyButtonState(pollState, binding.pollBlockButton, parent.resources, pollBlock.uiConfig?.theme)

        // Apply toggle button state
        ThemeStyler.setToggleButtonState(binding.pollBlockButton, pollState != PollState.PENDING, pollBlock.uiConfig?.theme)

        // Set button visibility
        ViewUtils.setVisible(binding.pollBlockButton, true)

        return binding.root
    }

    /**
     * Maps a poll state to a button label; every listed state except PENDING keeps the button
     * active.
     */
    private fun applyButtonState(
        pollState: PollState,
        button: MaterialButton,
        resources: android.content.res.Resources,
        theme: BridgePollTheme?,
    ) {
        // A state not listed here falls into the empty else branch and leaves the button's text as
        // inflated.
        when (pollState) {
            PollState.OPEN_HIDE_RESULTS_NOT_VOTED,
            PollState.OPEN_SHOW_RESULTS_NOT_VOTED,
            -> {
                button.text = resources.getString(StringRes.pollButtonNotVoted)
                ThemeStyler.setToggleButtonState(button, active = true, theme)
            }
            PollState.CLOSED_HIDE_RESULTS_HAS_VOTED,
            PollState.OPEN_HIDE_RESULTS_HAS_VOTED,
            -> {
                button.text = resources.getString(StringRes.pollButtonVotedHidden)
                ThemeStyler.setToggleButtonState(button, active = true, theme)
            }
            PollState.CLOSED_HIDE_RESULTS_NOT_VOTED -> {
                button.text = resources.getString(StringRes.pollButtonClosedNotVoted)
                ThemeStyler.setToggleButtonState(button, active = true, theme)
            }
            PollState.OPEN_SHOW_RESULTS_HAS_VOTED,
            PollState.CLOSED_SHOW_RESULTS_HAS_VOTED,
            PollState.CLOSED_SHOW_RESULTS_NOT_VOTED,
            -> {
                button.text = resources.getString(StringRes.pollButtonShowResults)
                ThemeStyler.setToggleButtonState(button, active = true, theme)
            }
            // Only a poll that has not yet opened gets an inactive button.
            PollState.PENDING -> {
                button.text = resources.getString(StringRes.pollButtonPending)
                ThemeStyler.setToggleButtonState(button, active = false, theme)
            }
            else -> {}
        }
    }
}
