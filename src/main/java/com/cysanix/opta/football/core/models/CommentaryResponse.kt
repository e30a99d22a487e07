/*
 * Envelope for the commentary endpoint, holding a status string and non-null data.
 */
package com.cysanix.opta.football.core.models

class CommentaryResponse(
        val status: String?,
        val data: CommentaryData
)
