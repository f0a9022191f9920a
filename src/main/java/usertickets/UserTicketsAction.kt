/*
 * Lists the taps that My tickets passes to UserTicketsViewModel.onClick, one case per tap.
 * Download and share carry only a voucher id, and the view model looks the link up by that id.
 */
package usertickets

import ticketing3.UserTicketingVoucher

/** What the user does on My tickets. */
sealed interface UserTicketsAction {
    /** The top bar's action: buy a ticket in the shop. */
    data object TopBarActionClicked : UserTicketsAction

    data object CloseClicked : UserTicketsAction

    data class VoucherClicked(val voucher: UserTicketingVoucher) : UserTicketsAction

    data class DownloadClicked(val voucherId: String) : UserTicketsAction

    data class ShareClicked(val voucherId: String) : UserTicketsAction

    data object VoucherDetailsDismissed : UserTicketsAction
}
