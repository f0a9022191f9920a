/*
 * Turns a TicketSelected change into a ride action that carries a Tickets signal for that one
 * ticket; the state itself is returned as it was.
 */
package app.factories

import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import model.RideDetail
import ride.RideAction
import ride.RideState
import ride.Signal

/** A chosen ticket (bought in the ticket shop) is opened. */
class ReceiptFeature : EventHandler<RideState> {
    override fun attach(knot: CompositeKnot<RideState>) {
        knot.registerPrime<TicketSelected> {
            changes {
                reduce<TicketSelected> { change -> this + RideAction(Signal.Tickets(RideDetail.SingleTicket(change.ticketId))) }
            }
        }
    }
}
