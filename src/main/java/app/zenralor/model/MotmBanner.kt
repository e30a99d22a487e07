/*
 * Banner image references and background colours, copied field by field from the network model;
 * every field is nullable and defaults to null when built directly.
 */
package app.zenralor.model

import com.cysanix.fs.motm.data.banner.network.model.BannerNetworkModel

class MotmBanner(
    val headerImage: String? = null,
    val headerBackgroundColour: String? = null,
    val footerImage: String? = null,
    val footerBackgroundColour: String? = null,
    val bodyImage: String? = null
) {
    companion object {
        fun fromNetwork(model: BannerNetworkModel) = MotmBanner(
            model.headerImage,
            model.headerBackgroundColour,
            model.footerImage,
            model.footerBackgroundColour,
            model.bodyImage
        )
    }
}
