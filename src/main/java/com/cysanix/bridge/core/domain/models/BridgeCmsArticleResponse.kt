/*
 * One article, never null, plus an optional map of categories by string key.
 */
package com.cysanix.bridge.core.domain.models

interface BridgeCmsArticleResponse {
  val article: BridgeArticle
  val categories: Map<String, BridgeCategory>?
}
