/*
 * Multiplies each pixel of an ImageView by a colour, which tints the player shirt.
 */
@file:JvmName("LineupsPlayerViewKt")

package com.cysanix.opta.football.match.lineup.main.custom.player

import android.graphics.PorterDuff
import android.widget.ImageView

fun ImageView.tintPlayer(color: Int) {
    this.setColorFilter(
        color,
        PorterDuff.Mode.MULTIPLY
    )
}
