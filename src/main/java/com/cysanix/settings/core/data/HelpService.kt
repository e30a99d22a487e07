/*
 * Retrofit GET endpoint that takes its full URL per call and emits the FAQ entry list as a Single.
 */
package com.cysanix.settings.core.data

import com.cysanix.settings.core.model.ApiFaq
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface HelpService {
    @GET
    fun getFaqs(@Url client: String): Single<List<ApiFaq>>
}
