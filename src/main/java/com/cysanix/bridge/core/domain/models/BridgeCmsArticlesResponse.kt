/*
 * A list of articles, never null, plus an optional map of categories by string key.
 */
package com.cysanix.bridge.core.domain.models

interface BridgeCmsArticlesResponse {
  val articles: List<BridgeArticle>
  val categories: Map<String, BridgeCategory>?
}
