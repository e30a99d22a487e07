/*
 * Banner payload of image and colour strings, each nullable and null by default.
 */
package com.cysanix.fs.motm.data.banner.network.model

data class BannerNetworkModel(
    val headerImage: String? = null,
    val headerBackgroundColour: String? = null,
    val footerImage: String? = null,
    val footerBackgroundColour: String? = null,
    val bodyImage: String? = null
)
