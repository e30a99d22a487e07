/*
 * Retrofit interface that fetches a team's banner model as an RxJava Single.
 */
package com.cysanix.fs.motm.data.banner.network

import com.cysanix.fs.motm.data.banner.network.model.BannerNetworkModel
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface BannerService {

    @GET("motm/{team}")
    fun getBanners(@Path(
            "team"
    ) team: String):
            Single<BannerNetworkModel>

}
