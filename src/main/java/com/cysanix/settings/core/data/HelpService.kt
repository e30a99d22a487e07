package com.cysanix.settings.core.data

import com.cysanix.settings.core.model.ApiFaq
import io.reactivex.Single
import je.f_2
import je.y_2

/**
 * Emits the whole FAQ list for one client, or an error.
 */
interface HelpService {
    @f_2
    fun getFaqs(@y_2 client: String): Single<List<ApiFaq>>
}
