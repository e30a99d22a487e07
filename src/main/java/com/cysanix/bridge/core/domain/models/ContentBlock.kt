/*
 * Models the kinds of content block as one sealed hierarchy, so a `when` over ContentBlock can
 * cover every case. Each subclass passes fixed values for isSpecialBlock and isHero to the base
 * constructor, so callers can read these flags without checking the concrete type. Only HeroBlock
 * sets isHero, and it is the only block whose isSpecialBlock depends on its own data. PollOption
 * and PollMessage are plain nested data holders, not blocks.
 */
package com.cysanix.bridge.core.domain.models

import com.google.gson.JsonObject
import java.time.LocalDateTime

/**
 * id is open so each data class redeclares it as its own constructor property, which makes it part
 * of that class's equals, hashCode and copy; the same value is also handed up here. isHero is not
 * open and is fixed per subclass.
 */
sealed class ContentBlock(
  open val id: String?,
  open val isSpecialBlock: Boolean,
  val isHero: Boolean,
) {
  data class TextBlock(
    override val id: String?,
    val text: String?,
    val isHtml: Boolean,
  ) : ContentBlock(id = id, isSpecialBlock = false, isHero = false)

  data class ImageBlock(
    override val id: String?,
    val title: String?,
    val caption: String?,
    val imageUrl: String?,
    val thumbnailUrl: String?,
    val link: String?,
    val deepLink: String?,
    val inCampaign: Boolean,
  ) : ContentBlock(id = id, isSpecialBlock = false, isHero = false)

  data class VideoBlock(
    override val id: String?,
    val sourceSystem: String?,
    val sourceSystemId: String?,
    val videoThumbnail: String?,
    val title: String?,
    val caption: String?,
    val msDuration: Long?,
    val inCampaign: Boolean,
  ) : ContentBlock(id = id, isSpecialBlock = false, isHero = false)

  data class GalleryBlock(
    override val id: String?,
    val images: List<ImageBlock>,
    val title: String?,
    val galleryType: GalleryType,
  ) : ContentBlock(id = id, isSpecialBlock = false, isHero = false)

  enum class GalleryType {
    GRID,
    CAROUSEL,
    PREVIEW,
  }

  data class QuoteBlock(
    override val id: String?,
    val text: String?,
    val title: String?,
    val author: String?,
  ) : ContentBlock(id = id, isSpecialBlock = false, isHero = false)

  /**
   * Marked special although it carries nothing but an id; CampaignBlock, RelatedContentBlock,
   * FeedBlock and PollBlock are the subclasses whose flag is always true.
   */
  data class CampaignBlock(
    override val id: String?,
  ) : ContentBlock(id = id, isSpecialBlock = true, isHero = false)

  data class RelatedContentBlock(
    override val id: String?,
    val title: String?,
    val articleIds: List<String>?,
    val categoryIds: List<String>?,
    val linkedIds: List<BridgeSource>?,
    val tags: List<String>?,
    val relatedArticles: List<Article>?,
  ) : ContentBlock(id = id, isSpecialBlock = true, isHero = false)

  data class ButtonBlock(
    override val id: String?,
    val title: String?,
    val link: String?,
    val deepLink: String?,
    val openInNewTab: Boolean?,
  ) : ContentBlock(id = id, isSpecialBlock = false, isHero = false)

  data class FeedBlock(
    override val id: String?,
    val title: String?,
    val sourceSystem: String?,
    val sourceSystemId: String?,
    val feedArticles: List<Article>?,
  ) : ContentBlock(id = id, isSpecialBlock = true, isHero = false)

  data class AdvertBlock(
    override val id: String?,
  ) : ContentBlock(id = id, isSpecialBlock = false, isHero = false)

  /**
   * Every field after pollId defaults to null, so a PollBlock can be built from just an id and
   * pollId and filled in later via copy. heroMedia nests a full HeroBlock.
   */
  data class PollBlock(
    override val id: String?,
    val pollId: String?,
    val heroMedia: HeroBlock? = null,
    val summary: String? = null,
    val title: String? = null,
    val validFrom: LocalDateTime? = null,
    val validTo: LocalDateTime? = null,
    val publishDate: LocalDateTime? = null,
    val resultsDate: LocalDateTime? = null,
    val label: String? = null,
    val votes: Int? = null,
    val type: BridgePollType? = null,
    val options: List<PollOption>? = null,
    val uiConfig: BridgePollUiConfig? = null,
    val showShareButton: Boolean? = null,
    val sponsorImageUrl: String? = null,
  ) : ContentBlock(id = id, isSpecialBlock = true, isHero = false)

  data class CustomContentBlock(
    override val id: String?,
    val customContentType: String?,
    val customContent: JsonObject?,
  ) : ContentBlock(id = id, isSpecialBlock = false, isHero = false)

  data class StatBlock(
    override val id: String?,
  ) : ContentBlock(id = id, isSpecialBlock = false, isHero = false)

  /**
   * title is the only non-null text here. isSpecialBlock is worked out from sourceSystemId: null
   * or "" gives false, while any non-empty value such as "123" gives true; isHero is always true.
   */
  data class HeroBlock(
    override val id: String?,
    val imageUrl: String?,
    val caption: String?,
    val title: String,
    val thumbnailUrl: String?,
    val link: String?,
    val deepLink: String?,
    val category: String?,
    val date: LocalDateTime?,
    val summary: String?,
    val sourceSystem: String?,
    val sourceSystemId: String?,
    val videoThumbnail: String?,
    val videoDurationMs: Long?,
  ) : ContentBlock(
      id = id,
      isSpecialBlock = !sourceSystemId.isNullOrEmpty(),
      isHero = true,
    )

  /**
   * id defaults to the literal "ERROR", so ErrorBlock() needs no arguments.
   */
  data class ErrorBlock(
    override val id: String? = "ERROR",
  ) : ContentBlock(id = id, isSpecialBlock = false, isHero = false)

  /**
   * Unlike most block fields, id, uiIndex, votes and selected are non-null, so each option must be
   * built with them set.
   */
  data class PollOption(
    val label: String?,
    val teamName: String?,
    val uiIndex: Int,
    val imageUrl: String?,
    val postVoteMessage: PollMessage?,
    val votes: Int,
    val videoId: String?,
    val videoType: String?,
    val id: String,
    val selected: Boolean,
  )

  /**
   * content is itself a ContentBlock, so a post-vote message can carry any block type, including
   * another PollBlock.
   */
  data class PollMessage(
    val message: String,
    val content: ContentBlock?,
    val linkText: String?,
    val link: String?,
  )
}
