package motm.vote

import android.os.Parcel
import android.os.Parcelable

/**
 * One row of the options list. Rows travel to VotePollFragment in its arguments, so each kind is
 * Parcelable; every kind writes the common fields first, in the order its CREATOR reads them.
 */
sealed class PollOption : Parcelable {
    abstract val firstName: String
    abstract val lastName: String
    abstract val imageUrl: String
    abstract val teamId: String

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(imageUrl)
        dest.writeString(teamId)
    }
}

/** An option of an open poll the user has not voted in. */
class PreVoteOption(
    override val firstName: String,
    override val lastName: String,
    override val imageUrl: String,
    override val teamId: String,
    val shirtNumber: String,
    val position: String?,
    val id: Int
) : PollOption() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(shirtNumber)
        dest.writeString(position)
        dest.writeInt(id)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PreVoteOption> {
            override fun createFromParcel(source: Parcel) = PreVoteOption(
                source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!,
                source.readString()!!, source.readString(), source.readInt()
            )

            override fun newArray(size: Int): Array<PreVoteOption?> = arrayOfNulls(size)
        }
    }
}

/** An option of an open poll the user has voted in, with its results; voted marks the user's pick. */
class PostVoteOption(
    override val firstName: String,
    override val lastName: String,
    override val imageUrl: String,
    override val teamId: String,
    val votes: Int,
    val percentage: Int,
    val voted: Boolean,
    val id: Int
) : PollOption() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(votes)
        dest.writeInt(percentage)
        dest.writeInt(if (voted) 1 else 0)
        dest.writeInt(id)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PostVoteOption> {
            override fun createFromParcel(source: Parcel) = PostVoteOption(
                source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!,
                source.readInt(), source.readInt(), source.readInt() != 0, source.readInt()
            )

            override fun newArray(size: Int): Array<PostVoteOption?> = arrayOfNulls(size)
        }
    }
}

/** An option of a closed poll, with its results; it can no longer be picked. */
class UnvotedOption(
    override val firstName: String,
    override val lastName: String,
    override val imageUrl: String,
    override val teamId: String,
    val votes: Int,
    val percentage: Int,
    val voted: Boolean
) : PollOption() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(votes)
        dest.writeInt(percentage)
        dest.writeInt(if (voted) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UnvotedOption> {
            override fun createFromParcel(source: Parcel) = UnvotedOption(
                source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!,
                source.readInt(), source.readInt(), source.readInt() != 0
            )

            override fun newArray(size: Int): Array<UnvotedOption?> = arrayOfNulls(size)
        }
    }
}
