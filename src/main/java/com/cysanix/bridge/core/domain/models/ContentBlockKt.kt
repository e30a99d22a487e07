/*
 * Splits a block list into its first hero block and all non-hero blocks.
 */
@file:JvmName("ContentBlockKt")

package com.cysanix.bridge.core.domain.models

fun List<ContentBlock>.getContentBlocks(): List<ContentBlock> =
  filter { !it.isHero }

fun List<ContentBlock>.getHeroBlock(): ContentBlock.HeroBlock? =
  firstOrNull { it.isHero } as? ContentBlock.HeroBlock
