package com.cysanix.opta.football.core

import android.graphics.Color

/**
 * Teams with a known kit colour, by Opta team id.
 */
enum class Team(val id: String, val primaryColor: Int) {
    WATFORD("57", Color.rgb(0xFB, 0xEE, 0x23));

    companion object {
        fun fromId(id: String?): Team? = values().firstOrNull { it.id == id }
    }
}
