package com.cysanix.fs.motm.data.banner.network

import com.cysanix.fs.motm.data.banner.network.model.BannerNetworkModel
import io.reactivex.Single
import retrofit2.http.GET as f_2
import retrofit2.http.Path as s_2

interface BannerService {

    /**
     * The "team" name on the parameter must match the {team} placeholder in the path.
     */
    @f_2("motm/{team}")
    fun getBanners(@s_2(
            "team"
    ) team: String):
            Single<BannerNetworkModel>

}
