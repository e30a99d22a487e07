/*
 * States that TicketWalletDialog.updateState switches on; DEFAULT takes its else branch.
 */
package app.tickets

enum class DialogState {
    LOADING, COMPLETE, DEFAULT, ERROR
}
