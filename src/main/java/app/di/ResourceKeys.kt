package app.di

import com.cysanix.football.watford.R

/** The string resources the MOTM module reads its service URLs from. */
object ResourceKeys {
    val bannerUrl get() = R.string.motm_banner_url
    val motmUrl get() = R.string.motm_url
    val playerImageUrl get() = R.string.motm_player_image_url
}
