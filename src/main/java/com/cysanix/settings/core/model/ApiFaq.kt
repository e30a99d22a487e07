/*
 * Plain holder for one FAQ entry from the help endpoint, where category may be null.
 */
package com.cysanix.settings.core.model

class ApiFaq(
    val question: String,
    val answer: String,
    val category: String?
)
