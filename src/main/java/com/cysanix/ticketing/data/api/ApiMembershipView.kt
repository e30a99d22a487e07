package com.cysanix.ticketing.data.api

/**
 * A membership as the wallet screens read it; season memberships are shown as season tickets.
 */
interface ApiMembershipView {
    val id: String
    val name: String?
    val year: Int?
    val loyaltyPoints: Float?
    val memberId: String?
    val cardNumber: String?
    val season: Boolean
    val barcode: String?
    val seatNumber: String?
    val seatRow: String?
    val blockReference: String?
    val areaName: String?
}
