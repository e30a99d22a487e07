package com.cysanix.opta.football.core.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * One player as the squad and match payloads give it. playsHome, substituting, booked and sentOff
 * are filled in from the match events by the line-ups view model. Parcelled as its JSON form.
 */
data class Player(
        val id: String,
        val playerId: String? = null,
        val firstName: String? = null,
        val lastName: String? = null,
        val known: String? = null,
        val knownName: String? = null,
        val formationName: String = "",
        val position: String? = null,
        val shirtNumber: Int? = null,
        val teamId: String? = null,
        val captain: Boolean? = null,
        val birthDate: String? = null,
        val nationality: String? = null,
        val country: String? = null,
        val height: String? = null,
        val weight: String? = null,
        val playerStats: PlayerStats? = null,
        val playsHome: Boolean? = null,
        val booked: Boolean? = null,
        val sentOff: Boolean? = null,
        val substituting: Pair<Int, String>? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Player> {
        override fun createFromParcel(source: Parcel): Player = Gson().fromJson(source.readString(), Player::class.java)

        override fun newArray(size: Int): Array<Player?> = arrayOfNulls(size)
    }
}
