/*
 * Holds one membership's display and barcode data, parcelable so it can be put into a Bundle or
 * Intent.
 */
package app.ticketing.membership

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MembershipItem(
	val id: String,
	val name: String?,
	val year: Int?,
	val loyaltyPoints: Float?,
	val memberId: String?,
	val cardNumber: String?,
	val season: Boolean,
	val barcode: String?
) : Parcelable
