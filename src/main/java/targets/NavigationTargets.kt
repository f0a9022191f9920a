package targets

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import model.TicketShopRide

/** Places in the ticket shop that the ride-status screen opens. */
sealed interface NavigationTargets : Parcelable {
    /** The ticket shop ("CalriVik") for a ride, with one ticket preselected. */
    @Parcelize
    data class CalriVikTarget(val rideId: String, val ride: TicketShopRide, val preselectedTicketCode: String) : NavigationTargets

    /** One ticket. */
    @Parcelize
    data class TicketTarget(val ticketId: String) : NavigationTargets
}
