package com.cysanix.ticketing.data.model

import com.google.gson.annotations.SerializedName
import com.cysanix.ticketing.data.api.ApiMembershipView

/**
 * Concrete type representing a membership.
 */
data class ApiMembership(
    override val id: String,
    @SerializedName("membershipName")
    override val name: String?,
    @SerializedName("membershipYear")
    override val year: Int?,
    override val loyaltyPoints: Float?,
    override val memberId: String?,
    override val cardNumber: String?,
    override val season: Boolean,
    override val barcode: String?,
    override val seatNumber: String?,
    override val seatRow: String?,
    override val blockReference: String?,
    override val areaName: String?
) : ApiMembershipView
