/*
 * One partner entry from partners.json; every field is nullable.
 */
package com.cysanix.partners.data.model

data class Partner(
    val index: Int?,
    val title: String?,
    val name: String?,
    val url: String?,
    val imageUrl: String?
)
