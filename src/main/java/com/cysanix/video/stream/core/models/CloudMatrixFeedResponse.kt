/*
 * Maps a feed page: Gson reads "itemData" into items and "pagingData" into pagination.
 */
package com.cysanix.video.stream.core.models

import com.google.gson.annotations.SerializedName

class CloudMatrixFeedResponse(
        @SerializedName("itemData") val items: List<CloudMatrixItem>,
        @SerializedName("pagingData") val pagination: CloudMatrixPagingData
)
