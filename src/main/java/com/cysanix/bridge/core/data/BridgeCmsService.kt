/*
 * Retrofit builds each call; every response is wrapped in NetworkResponse, and both article-list
 * calls share one response type.
 */
package com.cysanix.bridge.core.data

import com.cysanix.network2.core.models.NetworkResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The CMS: article lists (paged, filtered), one article with its blocks, feeds and categories.
 * Null queries and headers are left out of the request.
 */
interface BridgeCmsService {

    /**
     * page and pageSize are always sent; tagIds becomes one repeated tags parameter per element,
     * while the other id filters are single strings.
     */
    @GET("articles")
    fun getArticles(
        @Header("Authorization") authToken: String?,
        @Query("clientId") clientId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("searchAfter") searchAfter: String?,
        @Query("culture") culture: String?,
        @Query("popular") popular: Boolean?,
        @Query("tags") tagIds: List<String>?,
        @Query("sectionId") sectionId: String?,
        @Query("categoryIds") categoryIds: String?,
        @Query("linkedIds") linkableIds: String?,
        @Query("articleIds") articleIds: String?
    ): Single<NetworkResponse<BridgeApiCmsArticlesResponse>>

    /**
     * Paging is optional here: a null page or pageSize leaves that parameter out.
     */
    @GET("feeds/{feedId}/articles")
    fun getFeedArticles(
        @Header("Authorization") authToken: String?,
        @Path("feedId") feedId: String,
        @Query("page") page: Int?,
        @Query("pageSize") pageSize: Int?
    ): Single<NetworkResponse<BridgeApiCmsArticlesResponse>>

    /**
     * Headers come as a map rather than as a single Authorization header.
     */
    @GET("articles/{articleId}")
    fun getArticle(
        @HeaderMap headers: Map<String, String?>,
        @Path("articleId") articleId: String,
        @Query("clientId") clientId: String
    ): Single<NetworkResponse<BridgeApiCmsArticleResponse>>

    /**
     * parentCategories is always sent, as true or false.
     */
    @GET("categories")
    fun getCategories(
        @Query("clientId") clientId: String,
        @Query("parentCategories") parentCategories: Boolean
    ): Single<NetworkResponse<List<BridgeApiCategory>>>
}
