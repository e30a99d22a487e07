/*
 * A point of interest read from JSON, where Gson maps the "lat" and "lon" keys. It can be used as
 * a map-clustering item and passed through a Parcel. The cluster title and snippet come from the
 * "en" entries of the name and description maps. In the parcel format, each nullable map or
 * category is preceded by a 1 or 0 presence flag. A present map also writes its entry count before
 * its key/value pairs. writeToParcel and CREATOR must therefore stay in step.
 */
package com.cysanix.maps.data.models

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.google.maps.android.clustering.ClusterItem

class Poi constructor(
    @SerializedName("lat") val latitude: Double = 0.0,
    @SerializedName("lon") val longitude: Double = 0.0,
    val type: String = "",
    val name: Map<String, String>? = null,
    val tags: Array<String>? = null,
    val description: Map<String, String>? = null,
    val imageUrl: String? = null,
    var category: PoiCategory? = null
) : ClusterItem, Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Poi> {

            override fun createFromParcel(source: Parcel): Poi {
                val latitude = source.readDouble()
                val longitude = source.readDouble()
                val type = source.readString()

                var name: Map<String, String>? = null
                // A flag of 0 means name was written as null. Otherwise the entry count follows,
                // and then that many key/value string pairs.
                if (source.readInt() != 0) {
                    val nameSize = source.readInt()
                    name = mutableMapOf<String, String>().apply {
                        repeat(nameSize) {
                            put(source.readString(), source.readString())
                        }
                    }
                }

                // writeStringArray records a null array, so createStringArray gives null back here
                // and tags needs no separate presence flag.
                val tags = source.createStringArray()

                var description: Map<String, String>? = null
                if (source.readInt() != 0) {
                    val descriptionSize = source.readInt()
                    description = mutableMapOf<String, String>().apply {
                        repeat(descriptionSize) {
                            put(source.readString(), source.readString())
                        }
                    }
                }

                val imageUrl = source.readString()

                var category: PoiCategory? = null
                // The category was written inline by its own writeToParcel, so its CREATOR reads
                // it directly from the current position.
                if (source.readInt() != 0) {
                    category = PoiCategory.CREATOR.createFromParcel(source)
                }

                return Poi(
                    latitude,
                    longitude,
                    type,
                    name,
                    tags,
                    description,
                    imageUrl,
                    category
                )
            }

            override fun newArray(size: Int): Array<Poi?> = arrayOfNulls(size)
        }

        /**
         * Copies every key in the Bundle into a new HashMap, using getString for each value.
         */
        fun mapFromBundle(input: Bundle): Map<String, String> {
            val result = hashMapOf<String, String>()

            input.keySet().forEach {
                result[it] = input.getString(it)
            }
            return result
        }
    }

    /**
     * Does the reverse of mapFromBundle. As a member extension, it can be called only where a Poi
     * is in scope.
     */
    fun Map<String, String>.toBundle(): Bundle {
        val result = Bundle()

        this.keys.forEach {
            result.putString(it, this[it])
        }
        return result
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeString(type)
        // let returns the Unit from forEach, which is not null. So the elvis branch that writes 0
        // runs only when name itself is null.
        name?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach {
                dest.writeString(it.key)
                dest.writeString(it.value)
            }
        } ?: dest.writeInt(0)
        dest.writeStringArray(tags)
        description?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach {
                dest.writeString(it.key)
                dest.writeString(it.value)
            }
        } ?: dest.writeInt(0)
        dest.writeString(imageUrl)
        // The flag 1 comes before the category's own fields, which is the order createFromParcel
        // expects.
        category?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: dest.writeInt(0)
    }

    override fun getPosition() = LatLng(latitude, longitude)

    /**
     * Returns "" when name is null or has no "en" entry. getSnippet applies the same rule to
     * description.
     */
    override fun getTitle() = name?.get("en") ?: ""

    override fun getSnippet() = description?.get("en") ?: ""
}
