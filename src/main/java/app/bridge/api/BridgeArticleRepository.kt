/*
 * Fetches articles, polls, campaigns and categories from the CMS, campaign, poll and font services
 * and turns the response data into domain lists through the mapper. Campaign, search and
 * single-article results pass each article through resolveArticleBlocks, which asks
 * getBlockArticles for the content behind every special block in parallel and writes the results
 * back into that article. A campaign block goes through getCampaign, which resolves its own
 * articles the same way, so nested blocks are followed recursively. Poll results go through
 * preloadFonts, which caches missing theme fonts; if that fails, the articles are returned without
 * the fonts. Errors from each block's requests become empty lists, so one failing block does not
 * fail the whole article.
 */
package app.bridge.api

import app.fonts.FontFiles
import app.links.LinkedIds
import logging.Logger
import com.cysanix.bridge.core.data.BridgeApiPollAnswer
import com.cysanix.bridge.core.data.BridgeCampaignService
import com.cysanix.bridge.core.data.BridgeCmsService
import com.cysanix.bridge.core.data.BridgeFontService
import com.cysanix.bridge.core.data.BridgePollService
import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.BridgeCategory
import com.cysanix.bridge.core.domain.models.BridgePoll
import com.cysanix.bridge.core.domain.models.BridgePollType
import com.cysanix.bridge.core.domain.models.BridgeThemeFont
import com.cysanix.bridge.core.domain.models.ContentBlock
import com.cysanix.network2.core.models.NetworkResponse
import io.reactivex.Single
import okhttp3.ResponseBody
import java.io.ByteArrayInputStream

/**
 * Each service client serves one backend, and the mapper converts their response data; none of
 * these fields are reassigned after construction.
 */
class BridgeArticleRepository(
    private val cmsService: BridgeCmsService,
    private val campaignService: BridgeCampaignService,
    private val pollService: BridgePollService,
    private val fontService: BridgeFontService,
    private val mapper: BridgeContentMapper
): BridgeContentApi {

    private companion object {}

    override fun getCmsArticles(
        clientId: String,
        authToken: String?,
        linkableIds: String?,
        tagIds: List<String>?,
        categoryIds: String?,
        articleIds: String?,
        sectionId: String?,
        culture: String?,
        popular: Boolean?,
        page: Int,
        pageSize: Int,
        searchAfter: String?
    ): Single<List<Article>> {
        // The service expects the same filters in another order, so the arguments are passed
        // positionally in that order; the response's data is mapped straight to articles, without
        // resolving blocks.
        return cmsService.getArticles(
            authToken,
            clientId,
            page,
            pageSize,
            searchAfter,
            culture,
            popular,
            tagIds,
            sectionId,
            categoryIds,
            linkableIds,
            articleIds).map {
            mapper.mapCmsArticles(it.data)
        }
    }

    override fun getFeedArticles(
        authToken: String?,
        feedId: String,
        page: Int?,
        pageSize: Int?
    ): Single<List<Article>> {
        return cmsService.getFeedArticles(authToken, feedId, page, pageSize)
            .map {
                // Feed articles are returned as mapped, with no block resolution or font
                // preloading.
                BridgeContentMapper.mapCmsArticles(it.data)
            }
    }

    override fun getArticlesByPollType(
        clientId: String,
        authToken: String?,
        culture: String?,
        filters: Map<String, List<String>>?,
        pollType: BridgePollType?
    ): Single<List<Article>> {
        // Each filter key becomes "key:values" with values joined by commas, and entries are
        // joined by semicolons; for example {"a": ["1","2"], "b": ["3"]} gives "a:1,2;b:3", and
        // null filters stay null.
        val filtersString = filters?.entries?.joinToString(";") {
            "${it.key}:${it.value.joinToString(",")}"
        }

        return pollService.getPolls(authToken, clientId, culture, filtersString, pollType)
            .map {
                mapper.mapPolls(it.data)
            }.flatMap {
                // A failed font download must not hide the polls, so any error from preloadFonts
                // falls back to the mapped list.
                preloadFonts(it).onErrorReturn { _ -> it }
            }
    }

    override fun getArticlesBySearch(
        clientId: String,
        sortBy: String?,
        terms: String?,
        contentTypes: String?,
        authToken: String?,
        culture: String?
    ): Single<List<Article>> {
        return campaignService.executeCampaigns(culture, authToken, clientId, sortBy, terms, contentTypes)
            .map {
                mapper.mapCampaigns(it.data)
            }.flatMap {
                // An empty result is passed on directly because Single.zip over no sources signals
                // an error instead of an empty list.
                if (it.isEmpty()) Single.just(it)
                else {
                    val observables = it.map {article ->
                        resolveArticleBlocks(article, clientId, authToken, culture)
                    }
                    // Zip waits for every article to be resolved and emits them in the same order
                    // as the mapped list.
                    Single.zip(observables) {
                        it.toList() as List<Article>
                    }
                }
            }
    }

    override fun getCmsArticle(
        clientId: String,
        articleId: String,
        authToken: String?,
        culture: String?,
        articleAttachments: Boolean,
        cache: Boolean
    ): Single<List<Article>> {
        // A null Authorization entry is left out of the request, as Retrofit refuses null headers.
        val headers = mutableMapOf<String, String?>("Authorization" to authToken)
        if (!cache) {
            // With cache off and no token, the headers sent are just Cache-control: no-cache.
            headers["Cache-control"] = "no-cache"
        }

        return cmsService.getArticle(headers.filterValues { it != null }, articleId, clientId).map {
            // Extract the body
            mapper.mapCmsArticle(it.data)
        }.flatMap {
            // When articleAttachments is true the mapped list is returned as is; otherwise each
            // article's special blocks are resolved before emitting.
            if (articleAttachments) Single.just(it)
            else {
                val observables = it.map { article ->
                    resolveArticleBlocks(article, clientId, authToken, culture)
                }

                Single.zip(observables) { articles ->
                    articles.toList() as List<Article>
                }
            }
        }
    }

    override fun postComment(
        authToken: String,
        pollId: String,
        answerId: String
    ): Single<NetworkResponse<Any>> {
        // The answer id is wrapped in the poll-answer body and sent as a vote on the given poll;
        // the raw network response is returned.
        val answer = BridgeApiPollAnswer(answerId)
        return pollService.voteOnPoll(authToken, pollId, answer)
    }

    override fun getCategories(
        clientId: String,
        parentCategories: Boolean
    ): Single<List<BridgeCategory>> {
        return cmsService.getCategories(clientId, parentCategories)
            .map {
                // The response data is cast to the category list unchecked, so a mismatch only
                // appears when elements are read.
                it.data as List<BridgeCategory>
            }
    }

    fun getCampaign(
        clientId: String,
        campaignId: String,
        authToken: String?,
        culture: String?,
    ): Single<List<Article>> {
        return campaignService.executeCampaign(culture, authToken, clientId, campaignId)
            .map {
                // A missing campaign gives null data, which is passed to mapCampaigns as null
                // rather than as an empty list.
                mapper.mapCampaigns(
                    it.data?.let { campaign ->
                        listOf(campaign)
                    }
                )
            }.flatMap {
                // Same empty guard as the search path, because zip cannot combine zero sources.
                if (it.isEmpty()) Single.just(it)
                else {
                    val observables = it.map { article ->
                        resolveArticleBlocks(article, clientId, authToken, culture)
                    }
                    Single.zip(observables) {
                        it.toList() as List<Article>
                    }
                }
            }
    }

    fun getPollAsArticles(pollId: String, authToken: String?): Single<List<Article>> {
        return pollService.getPoll(authToken, pollId)
            .map {
                // A single poll is mapped to exactly one article keyed by the requested poll id.
                listOf(mapper.pollToArticle(pollId, it.data))
            }
            .flatMap {
                preloadFonts(it).onErrorReturn { _ -> it }
            }
    }

    override fun getPoll(authToken: String, pollId: String): Single<BridgePoll> {
        return pollService.getPoll(authToken, pollId)
            .map {
                it.data
            }
    }

    /**
     * Returns the block paired with its fetched articles so the caller can match results to blocks
     * after zipping; a block type that needs no fetching gets an empty list.
     */
    fun getBlockArticles(block: ContentBlock, clientId: String, authToken: String?, culture: String?): Single<Pair<ContentBlock, List<Article>>> {
        return when (block) {
            is ContentBlock.CampaignBlock -> {
                val id = block.id!!
                // getCampaign resolves the campaign's own special blocks too, so this can recurse
                // through nested campaigns; any error yields an empty list for this block.
                getCampaign(clientId, id, authToken, culture)
                    .onErrorReturn {
                        emptyList<Article>()
                    }.map {
                        block to it
                    }
            }
            is ContentBlock.RelatedContentBlock -> {
                // Up to four queries run, one per kind of id on the block, and their results are
                // concatenated in the order article ids, categories, linked ids, tags, without
                // removing duplicates.
                val observables = mutableListOf<Single<List<Article>>>()

                block.articleIds?.let { ids ->
                    if (ids.isNotEmpty()) {
                        // page and pageSize are not passed, so the default values declared for
                        // them apply; ids are joined with commas, for example ["a","b"] becomes
                        // "a,b".
                        val obv = getCmsArticles(
                            clientId,
                            authToken,
                            linkableIds = null,
                            tagIds = null,
                            categoryIds = null,
                            articleIds = ids.joinToString(","),
                            sectionId = null,
                            culture = culture,
                            popular = false,
                            searchAfter = null).onErrorReturn { emptyList<Article>() }
                        observables.add(obv)
                    }
                }

                block.categoryIds?.let { ids ->
                    if (ids.isNotEmpty()) {
                        val obv = getCmsArticles(
                            clientId,
                            authToken,
                            linkableIds = null,
                            tagIds = null,
                            categoryIds = ids.joinToString(","),
                            articleIds = null,
                            sectionId = null,
                            culture = culture,
                            popular = false,
                            searchAfter = null).onErrorReturn { emptyList<Article>() }
                        observables.add(obv)
                    }
                }

                block.linkedIds?.let { ids ->
                    if (ids.isNotEmpty()) {
                        val obv = getCmsArticles(
                            clientId,
                            authToken,
                            linkableIds = LinkedIds.join(ids),
                            tagIds = null,
                            categoryIds = null,
                            articleIds = null,
                            sectionId = null,
                            culture = culture,
                            popular = false,
                            searchAfter = null).onErrorReturn { emptyList<Article>() }
                        observables.add(obv)
                    }
                }

                block.tags?.let { ids ->
                    if (ids.isNotEmpty()) {
                        val obv = getCmsArticles(
                            clientId,
                            authToken,
                            linkableIds = null,
                            tagIds = ids,
                            categoryIds = null,
                            articleIds = null,
                            sectionId = null,
                            culture = culture,
                            popular = false,
                            searchAfter = null).onErrorReturn { emptyList<Article>() }
                        observables.add(obv)
                    }
                }

                // With no non-empty id list there is nothing to zip, so the block gets an empty
                // result at once.
                if (observables.isEmpty()) Single.just(block to emptyList<Article>())
                else Single.zip(observables) { res ->
                    block to (res.toList() as List<List<Article>>).flatten()
                }
            }
            is ContentBlock.PollBlock -> {
                val pollId = block.pollId!!
                // Poll errors are logged and replaced by an empty list, which later leaves the
                // poll block unreplaced.
                getPollAsArticles(pollId, authToken)
                    .onErrorReturn {
                        Logger.e(it)
                        emptyList()
                    }.map {
                        block to it
                    }
            }
            is ContentBlock.FeedBlock -> {
                getFeedArticles(authToken, block.sourceSystemId ?: "")
                    .onErrorReturn {
                        Logger.e(it)
                        emptyList()
                    }.map {
                        block to it
                    }
            }
            else -> Single.just(block to emptyList<Article>())
        }
    }

    /**
     * Collects the article's special blocks, fetches the content for each and writes it back into
     * the same article instance; an article without special blocks is emitted unchanged.
     */
    fun resolveArticleBlocks(article: Article, clientId: String, authToken: String?, culture: String?): Single<Article> {
        val observables = article.blocks
            .filter { it.isSpecialBlock }
            .takeIf { it.isNotEmpty() }
            ?.map {
                getBlockArticles(it, clientId, authToken, culture)
            } ?: return Single.just(article)

        // The zipped results come in the same order as the filtered blocks, and each pair carries
        // its own block, so the order does not affect which block is replaced.
        return Single.zip(observables) { res ->
            for (data in res.toList() as List<Pair<ContentBlock, List<Article>>>) {
                when (data.first) {
                    is ContentBlock.PollBlock,
                    is ContentBlock.CampaignBlock -> {
                        val id = data.first.id ?: continue
                        // The block is replaced by the first fetched article; a block without an
                        // id or with no result is kept as it was.
                        article.replaceBlock(id, data.second.firstOrNull() ?: continue)
                    }
                    is ContentBlock.RelatedContentBlock -> {
                        val block = data.first as ContentBlock.RelatedContentBlock
                        // The host article is dropped from its own related list by comparing
                        // article ids.
                        val newBlock = block.copy(relatedArticles = data.second.filter {
                            it.articleId != article.articleId
                        })
                        val id = data.first.id ?: continue
                        article.replaceBlock(id, newBlock)
                    }
                    is ContentBlock.FeedBlock -> {
                        val block = data.first as ContentBlock.FeedBlock
                        val newBlock = block.copy(feedArticles = data.second)
                        val id = data.first.id ?: continue
                        article.replaceBlock(id, newBlock)
                    }
                    else -> continue
                }
            }

            // The article was changed in place through replaceBlock, and that same instance is
            // emitted.
            article
        }
    }

    // Downloads the poll theme fonts that are not cached yet.
    private fun preloadFonts(articles: List<Article>): Single<List<Article>> {
        // Gathers the title, caption, option and button fonts of every poll block's theme,
        // skipping absent ones, removes repeats of the same url and keeps only fonts whose cache
        // file by name does not exist yet.
        val themeFonts = articles
            .map { it.blocks }
            .flatten()
            .filterIsInstance<ContentBlock.PollBlock>()
            .map {
                listOfNotNull(
                    it.uiConfig?.theme?.titleFont,
                    it.uiConfig?.theme?.captionFont,
                    it.uiConfig?.theme?.optionFont,
                    it.uiConfig?.theme?.buttonFont
                )
            }
            .flatten()
            .distinctBy { it.url }
            .filter { !FontFiles.cacheFile(it.name).exists() }

        return if (themeFonts.isNotEmpty()) {
            val observables = themeFonts.map {
                // use closes the response body after its bytes are read, even when reading throws.
                fontService.getFont(it.url).map { body ->
                    it to body.use { b -> b.bytes() }
                }
            }

            // Files are written only after every download has succeeded; if any download fails,
            // zip fails and nothing is saved here.
            Single.zip(observables) { res ->
                (res.toList() as List<Pair<BridgeThemeFont, ByteArray>>).forEach {
                    FontFiles.saveToCache(it.first.name, ByteArrayInputStream(it.second))
                }

                articles
            }
        } else {
            // When every font is already cached, no request is made.
            Single.just(articles)
        }
    }
}
