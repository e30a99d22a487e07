/*
 * FaqItem entry holding support description, links, email subject and build version.
 */
package com.cysanix.settings.core.model

data class FaqContactSupport(
    val description: String,
    val supportLink: List<String>,
    val supportEmailSubject: String,
    val buildVersion: String
) : FaqItem
