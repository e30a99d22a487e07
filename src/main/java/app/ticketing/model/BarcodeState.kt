/*
 * Lists the fixed set of barcode states, including cancellation, waiver and error cases.
 */
package app.ticketing.model

enum class BarcodeState {
    CANCELLED,
    BARCODE_PENDING,
    BARCODE_ACTIVATABLE,
    BARCODE_ACTIVATED,
    BARCODE_STOLEN,
    BARCODE_HIDDEN,
    EXPIRED,
    WAIVER_REQUIRED,
    WAIVER_INVALID,
    SEASON_SOLD,
    ERROR
}
