/*
 * Describes the tickets screen as loading, then as loaded with split voucher lists and an optional
 * open voucher.
 */
package tickets

import ticketing3.UserTicketingVoucher

/** My tickets: the user's vouchers, active first, and the one whose details are open. */
sealed interface UserTicketsState {
    data object Loading : UserTicketsState

    /**
     * selectedVoucher is null while no voucher is open; isRenewable is carried as given.
     */
    data class Loaded(
        val activeVouchers: List<UserTicketingVoucher>,
        val expiredVouchers: List<UserTicketingVoucher>,
        val isRenewable: Boolean,
        val selectedVoucher: SelectedVoucher?,
    ) : UserTicketsState
}

/** A voucher the user opened; [details] is null until the backend has answered for it. */
data class SelectedVoucher(val id: String, val details: UserTicketingVoucher?)
