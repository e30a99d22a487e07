/*
 * Requests the banner JSON named by the client id, e.g. id abc gives abc.json, and maps the
 * response to a Banner through fromNetwork.
 */
package data.banner

import com.cysanix.fs.motm.data.banner.network.BannerService
import app.di.AppModule
import io.reactivex.Single
import app.zenralor.model.MotmBanner as Banner

class BannerRepository(private val bannerService: BannerService) {

    fun loadBanners(): Single<Banner> {
        return bannerService.getBanners("${AppModule.clientId}.json")
            .map { Banner.fromNetwork(it) }
    }
}
