package app.factories

/** A ticket of the ride was chosen (bought in the ticket shop) and is to be shown. */
data class TicketSelected(val ticketId: String)
