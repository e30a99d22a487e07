/*
 * Immutable snapshot of loaded content, keyed by caller-chosen strings.
 */
package app.bridge

import app.core.resource.Resource
import com.cysanix.bridge.core.domain.models.Article

internal data class BridgeViewState(
        val content: Map<String, Resource<List<Article>>>? = null
) {
    /**
     * Copies the map and puts the entry, e.g. {a: r1} with (a, r3) gives {a: r3}; a null map
     * yields {key: articles}.
     */
    fun withArticle(key: String, articles: Resource<List<Article>>) =
            (content?.toMutableMap()?.apply { put(key, articles) } ?: mapOf(key to articles))
                    .let { withContent(it) }

    fun withContent(content: Map<String, Resource<List<Article>>>?) =
            BridgeViewState(
                    content = content
            )
}
