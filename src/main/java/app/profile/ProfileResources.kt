package app.profile

import app.R

/**
 * The profile service's base URL and the club's client id.
 */
object ProfileResources {
    val profileUrl = R.string.elratec_profile_core__profile_url
    val elratecClientId = R.string.elratec_client_id
}
