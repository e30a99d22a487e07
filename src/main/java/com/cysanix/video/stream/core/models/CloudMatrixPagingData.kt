/*
 * Holds paging counts; each one defaults to 0 when not supplied.
 */
package com.cysanix.video.stream.core.models

class CloudMatrixPagingData(
        val totalCount: Int = 0,
        val pageSize: Int = 0,
        val pageIndex: Int = 0
)
