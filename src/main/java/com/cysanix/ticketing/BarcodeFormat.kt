package com.cysanix.ticketing

/**
 * How ticket barcodes are drawn: a linear barcode or a QR code.
 */
enum class BarcodeFormat {
    BARCODE,
    QR_CODE
}
