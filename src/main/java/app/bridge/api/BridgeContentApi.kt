/*
 * Declares the content operations for articles, categories and polls, each returning an RxJava
 * Single that emits one result or an error.
 */
package app.bridge.api

import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.BridgeCategory
import com.cysanix.bridge.core.domain.models.BridgePoll
import com.cysanix.bridge.core.domain.models.BridgePollType
import com.cysanix.network2.core.models.NetworkResponse
import io.reactivex.Single

interface BridgeContentApi {

    /**
     * Offset defaults to 0 and limit to 50; implementations inherit these defaults because Kotlin
     * overrides cannot restate them.
     */
    fun getCmsArticles(
        apiKey: String,
        siteId: String?,
        languageCode: String?,
        tags: List<String>?,
        articleTypes: String?,
        categories: String?,
        sections: String?,
        subsections: String?,
        isFeatured: Boolean?,
        offset: Int = 0,
        limit: Int = 50,
        order: String?
    ): Single<List<Article>>

    /**
     * Tags arrive here as one String, unlike the list taken by getCmsArticles.
     */
    fun getArticlesBySearch(
        apiKey: String,
        siteId: String?,
        languageCode: String?,
        searchKey: String?,
        tags: String?,
        order: String?
    ): Single<List<Article>>

    /**
     * Emits a list even for this single-article lookup.
     */
    fun getCmsArticle(
        apiKey: String,
        siteId: String,
        languageCode: String?,
        sections: String?,
        isLive: Boolean,
        skipContent: Boolean
    ): Single<List<Article>>

    fun getCategories(
        apiKey: String,
        excludeEmpty: Boolean
    ): Single<List<BridgeCategory>>

    /**
     * Takes an authorization value instead of an API key and sends an answer id for a poll,
     * wrapping the outcome in NetworkResponse.
     */
    fun postComment(
        authorization: String,
        pollId: String,
        answerId: String
    ): Single<NetworkResponse<Any>>

    /**
     * Filters map each key to several values.
     */
    fun getArticlesByPollType(
        apiKey: String,
        siteId: String?,
        locale: String?,
        filters: Map<String, List<String>>?,
        types: BridgePollType?,
    ): Single<List<Article>>

    fun getPoll(
        apiKey: String,
        pollId: String,
    ): Single<BridgePoll>

    /**
     * The API key may be null here, and offset and limit default to null.
     */
    fun getFeedArticles(
        apiKey: String?,
        siteId: String,
        offset: Int? = null,
        limit: Int? = null
    ): Single<List<Article>>

}
