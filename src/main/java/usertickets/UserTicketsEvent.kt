package usertickets

/** What My tickets asks of the backend. */
sealed interface UserTicketsEvent {
    /** Renews every renewable voucher with the payment method it was bought with. */
    data object RenewAllClicked : UserTicketsEvent
}
