package com.cysanix.settings.core.data

import com.cysanix.settings.core.model.ApiFaq
import io.reactivex.Single
import retrofit2.http.GET as f_2
import retrofit2.http.Url as y_2

/**
 * Emits the whole FAQ list for one client, or an error.
 */
interface HelpService {
    @f_2
    fun getFaqs(@y_2 client: String): Single<List<ApiFaq>>
}
