package com.cysanix.auth.providers

/**
 * The sign-in back ends AuthManager can be set up with; label is the name shown to users.
 */
enum class ICAuthProvider(val label: String) {
    ELRATEC("ElraTec"),
    PURPOSE("Purpose"),
    STREAM("Stream"),
    SPORTS_ALLIANCE("Sports Alliance"),
    MPP("MPP"),
    GREEN4("Green4")
}
