package ticketing3

import text.TextResource

/**
 * A ticketing voucher of the user.
 *
 * @property id the identifier for this voucher
 * @property name optional name of this voucher
 * @property description optional description of this voucher
 * @property priceText preformatted price text
 * @property ticketUrl optional link to the ticket
 * @property validityDate optional preformatted text describing the validity date
 * @property validityInfo optional extra info about the validity
 * @property renewable whether this [UserTicketingVoucher] is renewable
 * @property state the state of this voucher's ticket
 */
public data class UserTicketingVoucher(
    val id: String,
    val name: String?,
    val description: String?,
    val priceText: TextResource,
    val ticketUrl: String?,
    val validityDate: TextResource?,
    val validityInfo: String?,
    val renewable: Boolean,
    val state: TicketState,
) {

    /**
     * The state of a ticket bought from [UserTicketingVoucher]
     */
    public enum class TicketState {
        /**
         * The ticket has been initiated.
         */
        INITIATED,

        /**
         * The ticket has been cancelled
         */
        CANCELLED,

        /**
         * The ticket has been issued.
         */
        ISSUED,

        /**
         * The ticket has been redeemed
         */
        REDEEMED,
    }

    /**
     * Whether [state] is [TicketState.INITIATED].
     */
    public val initiated: Boolean = state == TicketState.INITIATED
}
