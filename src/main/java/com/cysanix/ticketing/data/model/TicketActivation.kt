/*
 * Mutable holder pairing a barcode with its linear barcode type string.
 */
package com.cysanix.ticketing.data.model

class TicketActivation(var linearBarcodeType: String, var barcode: String)
