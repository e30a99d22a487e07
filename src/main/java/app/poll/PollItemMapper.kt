/*
 * Converts a poll's state and data into the ordered rows the adapter displays. buildItems picks
 * rows by state. Success states give a single SuccessItem built from the chosen option's post-vote
 * message, and PENDING gives hero, sponsor and title. The listed open and closed states add
 * options after those rows, either wrapped in one CarouselItem for a horizontal layout or as
 * separate OptionItems, sorted by uiIndex. The helpers append to one shared mutable list, so the
 * order of their calls sets the order of the rows.
 */
package app.poll

import app.poll.PollItemAdapter.PollItem
import com.cysanix.bridge.core.domain.models.BridgePollUiConfig
import com.cysanix.bridge.core.domain.models.BridgeThemeOrientation
import com.cysanix.bridge.core.domain.models.ContentBlock

object PollItemMapper {

    /**
     * selectedOption is matched against option ids, both to mark the voted option and to pick the
     * success message. Each call returns a new list.
     */
    fun buildItems(
        pollState: PollStateHelper.PollState,
        poll: ContentBlock.PollBlock?,
        selectedOption: String?
    ): List<PollItem> {
        val result = mutableListOf<PollItem>()

        when (pollState) {
            PollStateHelper.PollState.SUCCESS_SHOW_RESULTS,
            PollStateHelper.PollState.SUCCESS_HIDE_RESULTS -> {
                // If selectedOption is null or matches no id, the content, message, link and
                // linkText fields come out null, while theme and sponsor image are still read from
                // the poll.
                val votedOption = poll?.options?.firstOrNull { it.id == selectedOption }
                val votedContent = votedOption?.postVoteMessage

                result.add(
                    PollItem.SuccessItem(
                        content = votedContent?.content,
                        message = votedContent?.message,
                        theme = poll?.uiConfig?.theme,
                        link = votedContent?.link,
                        linkText = votedContent?.linkText,
                        sponsorImageUrl = poll?.sponsorImageUrl
                    )
                )
            }

            // PENDING shows no option rows even when the poll has options.
            PollStateHelper.PollState.PENDING -> {
                addHero(result, poll)
                addSponsor(result, poll)
                addTitle(result, poll)
            }

            PollStateHelper.PollState.OPEN_SHOW_RESULTS_NOT_VOTED,
            PollStateHelper.PollState.OPEN_HIDE_RESULTS_NOT_VOTED,
            PollStateHelper.PollState.OPEN_HIDE_RESULTS_HAS_VOTED,
            PollStateHelper.PollState.OPEN_SHOW_RESULTS_HAS_VOTED,
            PollStateHelper.PollState.CLOSED_HIDE_RESULTS_HAS_VOTED,
            PollStateHelper.PollState.CLOSED_SHOW_RESULTS_HAS_VOTED,
            PollStateHelper.PollState.CLOSED_HIDE_RESULTS_NOT_VOTED,
            PollStateHelper.PollState.CLOSED_SHOW_RESULTS_NOT_VOTED -> {
                // The rows follow the order hero, sponsor, title, options, which becomes their
                // adapter positions.
                addHero(result, poll)
                addSponsor(result, poll)
                addTitle(result, poll)

                // When poll is null, this comparison is false and the else branch adds nothing,
                // because poll?.options is null. Inside the if, poll is known to be non-null.
                if (poll?.uiConfig?.layout == BridgeThemeOrientation.HORIZONTAL) {
                    val carousel = poll.options?.let {
                        buildOptions(
                            it,
                            PollStateHelper.resolveState(poll),
                            selectedOption,
                            poll.votes,
                            poll.uiConfig
                        )
                    }
                    // A CarouselItem is added even when options is null, holding a null list.
                    result.add(PollItem.CarouselItem(carousel))
                } else {
                    poll?.options?.let {
                        result.addAll(
                            buildOptions(
                                it, PollStateHelper.resolveState(poll),
                                selectedOption,
                                poll.votes,
                                poll.uiConfig
                            )
                        )
                    }
                }
            }

            else -> {}
        }

        return result
    }

    private fun addHero(list: MutableList<PollItem>, poll: ContentBlock.PollBlock?) {
        poll?.heroMedia?.let {
            // The hero row is added only if at least one of title, imageUrl or sourceSystemId is
            // non-empty. For example, all three null means no hero row.
            if (!it.title.isNullOrEmpty() || !it.imageUrl.isNullOrEmpty() || !it.sourceSystemId.isNullOrEmpty()) {
                list.add(PollItem.HeroItem(it, poll.uiConfig?.theme))
            }
        }

    }

    private fun addTitle(result: MutableList<PollItem>, poll: ContentBlock.PollBlock?) {
        // The title row is added unconditionally. With a null poll, every field is null except
        // pollState, which is computed by resolveState(null).
        result.add(
            PollItem.TitleItem(
                title = poll?.label,
                votes = poll?.votes,
                pollState = PollStateHelper.resolveState(poll),
                validFrom = poll?.validFrom,
                validTo = poll?.validTo,
                resultsDate = poll?.resultsDate,
                theme = poll?.uiConfig?.theme
            )
        )
    }

    private fun addSponsor(result: MutableList<PollItem>, poll: ContentBlock.PollBlock?) {
        // The sponsor row appears only when sponsorImageUrl is non-null.
        poll?.sponsorImageUrl?.let {
            result.add(PollItem.SponsorItem(it))
        }
    }

    private fun buildOptions(
        options: List<ContentBlock.PollOption>,
        state: PollStateHelper.PollState,
        voted: String?,
        votes: Int?,
        uiConfig: BridgePollUiConfig?
    ): List<PollItem.OptionItem> {
        // sortedWith returns a new list and is stable, so options with equal uiIndex keep their
        // input order. For example, uiIndex values 2, 0, 1 come out ordered 0, 1, 2. Every option
        // receives the same poll-wide vote total as totalVotes.
        return options.sortedWith(OptionUiIndexComparator())
            .map {
                PollItem.OptionItem(
                    it.id,
                    it.imageUrl,
                    it.label,
                    it.id == voted,
                    state,
                    uiConfig,
                    it.votes,
                    votes
                )
            }
    }

    /**
     * The type parameter is cast to PollOption inside compare, so this comparator works only on
     * PollOption lists, which is how buildOptions uses it.
     */
    private class OptionUiIndexComparator<T> : Comparator<T> {

        override fun compare(a: T, b: T): Int {
            return compareValues(
                (a as ContentBlock.PollOption).uiIndex, (b as ContentBlock.PollOption).uiIndex
            )
        }

    }

}
