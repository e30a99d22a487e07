/*
 * Converts Bridge API response models (articles, campaigns, polls and CMS responses) into the
 * app's Article and ContentBlock domain models. mapArticle builds an Article from an optional hero
 * block followed by one block per content entry, each picked by its contentType in contentBlock.
 * Campaigns go through campaignToBlock, a parallel dispatcher whose FromCampaign builders take the
 * block id from the nested campaign object instead of the entry itself. Content types with no
 * builder are logged and dropped, and the object keeps no state, so its functions can be called in
 * any order.
 */
package app.bridge.api

import com.belralin.icutils.utils.parseIsoDateTime
import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.BridgeArticle
import com.cysanix.bridge.core.domain.models.BridgeCampaign
import com.cysanix.bridge.core.domain.models.BridgeCmsArticleResponse
import com.cysanix.bridge.core.domain.models.BridgeCmsArticlesResponse
import com.cysanix.bridge.core.domain.models.BridgeContentBlock
import com.cysanix.bridge.core.domain.models.BridgeContentType
import com.cysanix.bridge.core.domain.models.BridgeHeroMedia
import com.cysanix.bridge.core.domain.models.BridgePoll
import com.cysanix.bridge.core.domain.models.BridgePollMessage
import com.cysanix.bridge.core.domain.models.BridgePollOption
import com.cysanix.bridge.core.domain.models.BridgeSource
import com.cysanix.bridge.core.domain.models.ContentBlock
import com.cysanix.bridge.core.domain.models.ContentBlock.ButtonBlock
import com.cysanix.bridge.core.domain.models.ContentBlock.CampaignBlock
import com.cysanix.bridge.core.domain.models.ContentBlock.CustomContentBlock
import com.cysanix.bridge.core.domain.models.ContentBlock.FeedBlock
import com.cysanix.bridge.core.domain.models.ContentBlock.GalleryBlock
import com.cysanix.bridge.core.domain.models.ContentBlock.GalleryType
import com.cysanix.bridge.core.domain.models.ContentBlock.HeroBlock
import com.cysanix.bridge.core.domain.models.ContentBlock.ImageBlock
import com.cysanix.bridge.core.domain.models.ContentBlock.PollBlock
import com.cysanix.bridge.core.domain.models.ContentBlock.PollMessage
import com.cysanix.bridge.core.domain.models.ContentBlock.PollOption
import com.cysanix.bridge.core.domain.models.ContentBlock.QuoteBlock
import com.cysanix.bridge.core.domain.models.ContentBlock.RelatedContentBlock
import com.cysanix.bridge.core.domain.models.ContentBlock.TextBlock
import com.cysanix.bridge.core.domain.models.ContentBlock.VideoBlock
import com.cysanix.bridge.core.domain.models.LinkedId
import logging.Logger

/**
 * Stateless singleton: every function reads only its arguments and returns new domain objects.
 */
object BridgeContentMapper {

  /**
   * Each poll becomes exactly one Article, and the poll's own id is also used as its pollId.
   */
  fun mapPolls(polls: List<BridgePoll>): List<Article> {
    return polls.map { poll -> pollToArticle(poll.id, poll) }
  }

  /**
   * A null article gives null, which lets mapCmsArticle and mapCmsArticles drop it. Block order is
   * the hero block first (only when heroMedia exists), then content entries in their original
   * order. Entries whose type cannot be mapped are removed by mapNotNull, and a null content list
   * leaves only the hero.
   */
  fun mapArticle(article: BridgeArticle?): Article? {
    article ?: return null
    return Article(
      articleId = article.id,
      blocks = listOfNotNull(heroBlock(article)).plus(
        article.content?.mapNotNull { contentBlock(it) }
          ?: emptyList()
      ),
      publishDate = article.publishDate?.let { parseIsoDateTime(it) },
      slug = article.slug,
      readTimeMinutes = article.readTimeMinutes,
      tags = article.tags,
      linkedIds = article.linkedIds.orEmpty().let(::linkedIds),
      blocked = article.blocked,
    )
  }

  /**
   * A null list gives an empty list. Each campaign yields one Article even when its block cannot
   * be mapped, in which case that Article has no blocks.
   */
  fun mapCampaigns(campaigns: List<BridgeCampaign>?): List<Article> {
    return campaigns?.map { campaignToArticle(it) } ?: emptyList()
  }

  /**
   * Wraps the single article as a list of zero or one element, so both CMS responses return the
   * same shape.
   */
  fun mapCmsArticle(response: BridgeCmsArticleResponse): List<Article> {
    return listOfNotNull(mapArticle(response.article))
  }

  /**
   * A null articles list gives an empty list, and null entries are dropped because mapArticle
   * returns null for them.
   */
  fun mapCmsArticles(response: BridgeCmsArticlesResponse): List<Article> {
    return response.articles?.mapNotNull { mapArticle(it) } ?: emptyList()
  }

  /**
   * Id, publish date and tags come from the nested campaign object. Read time is null, and slug
   * and blocked are left to the Article constructor's defaults.
   */
  private fun campaignToArticle(campaign: BridgeCampaign): Article {
    return Article(
      articleId = campaign.campaign?.id,
      blocks = listOfNotNull(campaignToBlock(campaign)),
      publishDate = campaign.campaign?.publishDate?.let(::parseIsoDateTime),
      readTimeMinutes = null,
      tags = campaign.campaign?.tags,
      linkedIds = campaign.linkedIds.orEmpty().let(::linkedIds),
    )
  }

  /**
   * BUTTON, CUSTOM and CAMPAIGN have no campaign builder, so they fall to else, are logged and
   * give null. A null contentType gives null without any log. For example, a QUOTE campaign
   * becomes a QuoteBlock whose id is campaign.campaign?.id.
   */
  fun campaignToBlock(campaign: BridgeCampaign): ContentBlock? {
    return campaign.contentType?.let { contentType ->
      when (contentType) {
        BridgeContentType.IMAGE -> imageBlockFromCampaign(campaign)
        BridgeContentType.TEXT -> textBlockFromCampaign(campaign)
        BridgeContentType.VIDEO -> videoBlockFromCampaign(campaign)
        BridgeContentType.RELATED_CONTENT -> relatedContentFromCampaign(campaign)
        BridgeContentType.POLL -> pollBlockFromCampaign(campaign)
        BridgeContentType.FEED -> feedBlockFromCampaign(campaign)
        BridgeContentType.QUOTE -> quoteBlockFromCampaign(campaign)
        BridgeContentType.GALLERY -> galleryBlockFromCampaign(campaign)
        else -> null
      }
    } ?: campaign.contentType?.let { type ->
      Logger.log("Can't map this campaign block type $type. Add a mapper to handle this type")
      // Returning null after logging lets the caller's listOfNotNull leave the block out.
      null
    }
  }

  /**
   * A hero exists only when heroMedia is present. The display category text becomes the hero's
   * category, and the raw publish date string is parsed inside heroBlockFromMedia.
   */
  fun heroBlock(article: BridgeArticle?): HeroBlock? {
    return article?.let {
      article.heroMedia?.let { heroBlockFromMedia(it, article.displayCategory?.text, article.publishDate) }
    }
  }

  /**
   * The inline flag reaches only image and video blocks, where it sets inCampaign; poll messages
   * pass true. Every builder here returns a non-null block, so the logging branch runs only for
   * types that reach else. A null block or a null contentType gives null silently.
   */
  fun contentBlock(block: BridgeContentBlock?, inline: Boolean = false): ContentBlock? {
    return block?.contentType?.let { contentType ->
      when (contentType) {
        BridgeContentType.IMAGE -> imageBlock(block, inline)
        BridgeContentType.TEXT -> textBlock(block)
        BridgeContentType.VIDEO -> videoBlock(block, inline)
        BridgeContentType.RELATED_CONTENT -> relatedContentBlock(block)
        BridgeContentType.POLL -> pollBlock(block)
        BridgeContentType.FEED -> feedBlock(block)
        BridgeContentType.QUOTE -> quoteBlock(block)
        BridgeContentType.GALLERY -> galleryBlock(block)
        BridgeContentType.BUTTON -> buttonBlock(block)
        BridgeContentType.CUSTOM -> customContentBlock(block)
        BridgeContentType.CAMPAIGN -> campaignBlock(block)
        else -> null
      }
    } ?: block?.contentType?.let { type ->
      Logger.log("Can't map this content block type $type. Add a mapper to handle this type")
      null
    }
  }

  /**
   * The pollId parameter may differ from poll.id, and this is the only difference from
   * pollBlockFromPoll. validFrom and validTo go to parseIsoDateTime without a null check, unlike
   * the optional dates. The poll's linkedIds is passed as is, since linkedIds already turns null
   * into an empty list.
   */
  fun pollToArticle(pollId: String, poll: BridgePoll): Article {
    return Article(
      articleId = null,
      blocks = listOf(
        PollBlock(
          id = poll.id,
          pollId = pollId,
          heroMedia = poll.heroMedia?.let { heroBlockFromMedia(it, null, null) },
          summary = poll.heroMedia?.summary,
          title = poll.heroMedia?.title,
          validFrom = parseIsoDateTime(poll.validFrom),
          validTo = parseIsoDateTime(poll.validTo),
          publishDate = poll.publishDate?.let { parseIsoDateTime(it) },
          resultsDate = poll.publishResultDate?.let { parseIsoDateTime(it) },
          label = poll.label,
          votes = poll.votes,
          type = poll.type,
          options = poll.options.map { option -> pollOptionBlock(option) },
          uiConfig = poll.uiConfig,
          showShareButton = poll.shareable,
          sponsorImageUrl = poll.sponsorImageUrl
        )
      ),
      publishDate = poll.publishDate?.let(::parseIsoDateTime),
      readTimeMinutes = null,
      tags = null,
      linkedIds = poll.linkedIds.let(::linkedIds),
    )
  }

  /**
   * Only id and pollId are set. Every other PollBlock field takes its constructor default.
   */
  fun pollBlock(block: BridgeContentBlock): PollBlock {
    return PollBlock(id = block.id, pollId = block.pollId)
  }

  /**
   * The id comes from the nested campaign object, and pollId from the campaign entry itself.
   */
  fun pollBlockFromCampaign(block: BridgeCampaign): PollBlock {
    return PollBlock(id = block.campaign?.id, pollId = block.pollId)
  }

  /**
   * The poll's id fills both id and pollId. Otherwise this builds the same block as pollToArticle.
   */
  fun pollBlockFromPoll(poll: BridgePoll): PollBlock {
    return PollBlock(
      id = poll.id,
      pollId = poll.id,
      heroMedia = poll.heroMedia?.let { heroBlockFromMedia(it, null, null) },
      summary = poll.heroMedia?.summary,
      title = poll.heroMedia?.title,
      validFrom = parseIsoDateTime(poll.validFrom),
      validTo = parseIsoDateTime(poll.validTo),
      publishDate = poll.publishDate?.let { parseIsoDateTime(it) },
      resultsDate = poll.publishResultDate?.let { parseIsoDateTime(it) },
      label = poll.label,
      votes = poll.votes,
      type = poll.type,
      options = poll.options.map { option -> pollOptionBlock(option) },
      uiConfig = poll.uiConfig,
      showShareButton = poll.shareable,
      sponsorImageUrl = poll.sponsorImageUrl
    )
  }

  /**
   * Copies fields one to one. The post-vote message is converted only when it is present.
   */
  fun pollOptionBlock(option: BridgePollOption): PollOption {
    return PollOption(
      label = option.label,
      teamName = option.teamName,
      uiIndex = option.uiIndex,
      imageUrl = option.imageUrl,
      postVoteMessage = option.postVoteMessage?.let(::pollMessageBlock),
      votes = option.votes,
      videoId = option.videoId,
      videoType = option.videoType,
      id = option.id,
      selected = option.selected,
    )
  }

  /**
   * A null message text becomes an empty string. Nested content is mapped with inline = true, so
   * an image or video there gets inCampaign true, and an unmappable type leaves content null.
   */
  fun pollMessageBlock(message: BridgePollMessage): PollMessage {
    return PollMessage(
      message = message.message.orEmpty(),
      content = contentBlock(message.content, inline = true),
      linkText = message.linkText,
      link = message.link
    )
  }

  /**
   * Copies the entry's reference lists and title. The final constructor argument is passed as null
   * by position.
   */
  fun relatedContentBlock(block: BridgeContentBlock): RelatedContentBlock {
    return RelatedContentBlock(
      id = block.id,
      title = block.title,
      articleIds = block.articleIds,
      categoryIds = block.categoryIds,
      linkedIds = block.linkedIds,
      tags = block.tags,
      null,
    )
  }

  /**
   * Same mapping as relatedContentBlock, but the id comes from the nested campaign object.
   */
  fun relatedContentFromCampaign(block: BridgeCampaign): RelatedContentBlock {
    return RelatedContentBlock(
      id = block.campaign?.id,
      title = block.title,
      articleIds = block.articleIds,
      categoryIds = block.categoryIds,
      linkedIds = block.linkedIds,
      tags = block.tags,
      null,
    )
  }

  /**
   * Comparing isHtml with true turns a null flag into false, so only an explicit true marks the
   * text as HTML.
   */
  fun textBlock(block: BridgeContentBlock): TextBlock {
    return TextBlock(
      id = block.id,
      text = block.content,
      isHtml = block.isHtml == true
    )
  }

  /**
   * Same null-to-false rule as textBlock, with the id taken from the nested campaign object.
   */
  fun textBlockFromCampaign(block: BridgeCampaign): TextBlock {
    return TextBlock(
      id = block.campaign?.id,
      text = block.content,
      isHtml = block.isHtml == true
    )
  }

  /**
   * Plain copy of the quote fields.
   */
  fun quoteBlock(block: BridgeContentBlock): QuoteBlock {
    return QuoteBlock(
      id = block.id,
      text = block.text,
      title = block.title,
      author = block.author
    )
  }

  fun quoteBlockFromCampaign(block: BridgeCampaign): QuoteBlock {
    return QuoteBlock(
      id = block.campaign?.id,
      text = block.text,
      title = block.title,
      author = block.author
    )
  }

  /**
   * The duration comes from metadata when present. inCampaign mirrors the caller's inline flag, so
   * top-level article videos get false.
   */
  fun videoBlock(block: BridgeContentBlock, inline: Boolean): VideoBlock {
    return VideoBlock(
      id = block.id,
      sourceSystem = block.sourceSystem,
      sourceSystemId = block.sourceSystemId,
      videoThumbnail = block.videoThumbnail,
      title = block.title,
      caption = block.content,
      msDuration = block.metadata?.msDuration,
      inCampaign = inline,
    )
  }

  /**
   * The thumbnail falls back to the campaign's image when videoThumbnail is null. Campaign videos
   * are always marked inCampaign and carry no duration.
   */
  fun videoBlockFromCampaign(block: BridgeCampaign): VideoBlock {
    return VideoBlock(
      id = block.campaign?.id,
      sourceSystem = block.sourceSystem,
      sourceSystemId = block.sourceSystemId,
      videoThumbnail = block.videoThumbnail ?: block.image,
      title = block.title,
      caption = block.content,
      msDuration = null,
      inCampaign = true,
    )
  }

  /**
   * Gallery children call this with the default inline = false, so gallery images always have
   * inCampaign false.
   */
  fun imageBlock(block: BridgeContentBlock, inline: Boolean = false): ImageBlock {
    return ImageBlock(
      id = block.id,
      title = block.title,
      caption = block.content,
      imageUrl = block.image,
      thumbnailUrl = block.imageThumbnail,
      link = block.link,
      deepLink = block.deepLink,
      inCampaign = inline,
    )
  }

  /**
   * Campaign images carry no thumbnail and are always marked inCampaign.
   */
  fun imageBlockFromCampaign(block: BridgeCampaign): ImageBlock {
    return ImageBlock(
      id = block.campaign?.id,
      title = block.title,
      caption = block.content,
      imageUrl = block.image,
      thumbnailUrl = null,
      link = block.link,
      deepLink = block.deepLink,
      inCampaign = true,
    )
  }

  /**
   * The title resolves in order: hero title, then content title, then an empty string. For
   * example, a null hero title with content title "X" gives "X", and both null give "". When
   * content is null, every field read from it is null. emblemText becomes the category.
   */
  fun heroBlockFromMedia(
    block: BridgeHeroMedia, emblemText: String?, publishDate: String?,
  ): HeroBlock {
    val content = block.content
    return HeroBlock(
      id = content?.id,
      imageUrl = content?.image,
      caption = content?.content,
      title = block.title ?: content?.title ?: "",
      thumbnailUrl = content?.imageThumbnail,
      link = content?.link,
      deepLink = content?.deepLink,
      category = emblemText,
      date = publishDate?.let { parseIsoDateTime(it) },
      summary = block.summary,
      sourceSystem = content?.sourceSystem,
      sourceSystemId = content?.sourceSystemId,
      videoThumbnail = content?.videoThumbnail,
      videoDurationMs = content?.metadata?.msDuration
    )
  }

  /**
   * Only an exact "GRID" under the appearance key "type" gives a grid. A missing appearance, a
   * missing key, or any other value such as "grid" falls back to CAROUSEL. Children become image
   * blocks without checking their own contentType.
   */
  fun galleryBlock(block: BridgeContentBlock): GalleryBlock {
    return GalleryBlock(
      id = block.id,
      images = block.children?.map { imageBlock(it) } ?: emptyList(),
      title = block.title,
      galleryType = when (block.appearance?.get("type")) {
        "GRID" -> GalleryType.GRID
        else -> GalleryType.CAROUSEL
      },
    )
  }

  /**
   * Same gallery rules as galleryBlock. Children are mapped with the article imageBlock, while the
   * gallery id comes from the nested campaign object.
   */
  fun galleryBlockFromCampaign(block: BridgeCampaign): GalleryBlock {
    return GalleryBlock(
      id = block.campaign?.id,
      images = block.children?.map { imageBlock(it) } ?: emptyList(),
      title = block.title,
      galleryType = when (block.appearance?.get("type")) {
        "GRID" -> GalleryType.GRID
        else -> GalleryType.CAROUSEL
      },
    )
  }

  /**
   * Plain copy of the button's link fields and new-tab flag.
   */
  fun buttonBlock(block: BridgeContentBlock): ButtonBlock {
    return ButtonBlock(
      id = block.id,
      title = block.title,
      link = block.link,
      deepLink = block.deepLink,
      openInNewTab = block.openInNewTab,
    )
  }

  /**
   * Passes the custom type and payload through unchanged.
   */
  fun customContentBlock(block: BridgeContentBlock): CustomContentBlock {
    return CustomContentBlock(
      id = block.id,
      customContentType = block.customContentType,
      customContent = block.customContent,
    )
  }

  /**
   * The id is taken from sourceSystemId, not from the entry's own id.
   */
  fun campaignBlock(block: BridgeContentBlock): CampaignBlock {
    return CampaignBlock(
      id = block.sourceSystemId,
    )
  }

  /**
   * feedArticles starts as null. The block carries only the source system reference and the title.
   */
  fun feedBlock(block: BridgeContentBlock): FeedBlock {
    return FeedBlock(
      id = block.id,
      feedArticles = null,
      title = block.title,
      sourceSystem = block.sourceSystem,
      sourceSystemId = block.sourceSystemId,
    )
  }

  /**
   * Same as feedBlock, but the id comes from the nested campaign object.
   */
  fun feedBlockFromCampaign(block: BridgeCampaign): FeedBlock {
    return FeedBlock(
      id = block.campaign?.id,
      feedArticles = null,
      title = block.title,
      sourceSystem = block.sourceSystem,
      sourceSystemId = block.sourceSystemId,
    )
  }

  // Sources without a system id are dropped.
  fun linkedIds(ids: List<BridgeSource>?): List<LinkedId> {
    // For example, sources [(S, "1"), (S, null)] give [LinkedId(S, "1")]. A null list gives an
    // empty list.
    return ids
      ?.mapNotNull { linkedIds ->
        linkedIds.sourceSystemId?.let { systemId -> LinkedId(linkedIds.sourceSystem, systemId) }
      } ?: emptyList()
  }

}
