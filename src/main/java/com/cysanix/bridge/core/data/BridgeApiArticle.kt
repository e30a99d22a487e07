/*
 * BridgeArticle implementation that holds one article's fields as read-only constructor properties
 * and has no logic of its own. Only id and blocked are non-null. Every other field may be null and
 * must be handled by consumers, and nested values use the other BridgeApi types.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeArticle

class BridgeApiArticle(
    override val id: String,
    override val version: Int?,
    override val language: String?,
    override val clientId: String?,
    override val publishDate: String?,
    override val tags: List<String>?,
    override val url: String?,
    override val previewUrl: String?,
    override val blocked: Boolean,
    override val categories: List<BridgeApiCategory>?,
    override val displayCategory: BridgeApiCategory?,
    override val source: BridgeApiSource?,
    override val linkedIds: List<BridgeApiSource>?,
    override val heroMedia: BridgeApiHeroMedia?,
    override val content: List<BridgeApiContentBlock>?,
    override val readTimeMinutes: Int?,
    override val slug: String?
) : BridgeArticle
