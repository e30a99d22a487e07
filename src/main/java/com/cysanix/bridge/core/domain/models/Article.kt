/*
 * Models an article as an ordered block list, and reads its title, category, image and source
 * values live from the first hero block. Both replaceBlock overloads edit a copy at the matched
 * index, then reassign blocks.
 */
package com.cysanix.bridge.core.domain.models

import java.time.LocalDateTime

class Article(
  val articleId: String?,
  var blocks: List<ContentBlock> = emptyList(),
  val publishDate: LocalDateTime?,
  val readTimeMinutes: Int?,
  val tags: List<String>?,
  val linkedIds: List<LinkedId>,
  val blocked: Boolean = false,
  val slug: String? = null
) {
  val category: String?
    get() = blocks.getHeroBlock()?.category

  /**
   * Needs exactly one block, and that block must be a hero with a non-empty sourceSystem and
   * sourceSystemId.
   */
  val containsSingleVideoBlock: Boolean
    get() = blocks.size == 1
      && blocks.getHeroBlock()?.sourceSystem.isNullOrEmpty().not()
      && blocks.getHeroBlock()?.sourceSystemId.isNullOrEmpty().not()

  val imageUrl: String?
    get() = with(blocks.getHeroBlock()) {
      // The video thumbnail wins over the image, and the value is null when there is no hero.
      this?.videoThumbnail ?: this?.imageUrl
    }

  val sourceSystem: String?
    get() = blocks.getHeroBlock()?.sourceSystem

  val sourceSystemId: String?
    get() = blocks.getHeroBlock()?.sourceSystemId

  val title: String?
    get() = blocks.getHeroBlock()?.title

  // Swaps the block with the given id for the blocks of [article]; with no article the block is only removed.
  fun replaceBlock(
    oldContentBlockId: String,
    article: Article?
  ) {
    val newList = mutableListOf<ContentBlock>().apply {
      addAll(blocks)
    }
    // A missing id gives -1, which makes removeAt throw.
    val index = blocks.indexOfFirst { it.id == oldContentBlockId }
    newList.removeAt(index)
    article?.let {
      newList.addAll(index, article.blocks)
    }
    blocks = newList
  }

  /**
   * Swaps in one block at the same index, so the list keeps its length.
   */
  fun replaceBlock(oldContentBlockId: String, newContentBlock: ContentBlock) {
    val newList = mutableListOf<ContentBlock>().apply {
      addAll(blocks)
    }
    val index = blocks.indexOfFirst { it.id == oldContentBlockId }
    newList.removeAt(index)
    newList.add(index, newContentBlock)
    blocks = newList
  }
}
