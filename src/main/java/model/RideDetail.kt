/*
 * Models a ride's ticket detail as either one ticket id or a list of purchasable options.
 */
package model

/** Tickets that a ride offers: one to show, or several to choose from in the ticket shop. */
sealed interface RideDetail {
    data class SingleTicket(val ticketId: String) : RideDetail

    /**
     * Each option pairs a displayed title and a ticket code with the ride data handed to the shop.
     */
    data class Tickets(val rideId: String, val options: List<Option>) : RideDetail {
        data class Option(val title: String, val ride: TicketShopRide, val ticketCode: String)
    }
}
