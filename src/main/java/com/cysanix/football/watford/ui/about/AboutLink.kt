/*
 * Lists four about links: terms, privacy, licences and developer website.
 */
package com.cysanix.football.watford.ui.about

enum class AboutLink {
    TERMS_CONDITIONS,
    PRIVACY_POLICY,
    LICENCE_AGREEMENTS,
    DEVELOPER_WEBSITE
}
