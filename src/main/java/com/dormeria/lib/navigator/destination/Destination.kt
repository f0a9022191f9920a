/*
 * Lists every screen the navigator can open as sealed Parcelable values, so a destination can go
 * into a Bundle and come back. Screens without input are data objects, and screens with input
 * carry it as fields. Payments nests its own sealed set, so a when over Destination has to cover
 * its Overview too.
 */
package com.dormeria.lib.navigator.destination

import android.os.Parcelable
import app.trip.TripPoint
import kotlinx.parcelize.Parcelize
import model.TicketShopRide
import targets.NavigationTargets

/**
 * A place the navigator can open; the activity's FragmentFactory turns it into a fragment.
 */
sealed interface Destination : Parcelable {
    /** The start: booking a ride on the map. */
    @Parcelize
    data object Home : Destination

    @Parcelize
    data object Profile : Destination

    @Parcelize
    data object Account : Destination

    /**
     * Being sealed itself, Payments can gain cases without new top-level destinations.
     */
    sealed interface Payments : Destination {
        /**
         * startWithFailedPayment is the only input of the payments overview.
         */
        @Parcelize
        data class Overview(val startWithFailedPayment: Boolean) : Payments
    }

    @Parcelize
    data object Products : Destination

    @Parcelize
    data object Referrals : Destination

    /**
     * topic is nullable, so support can open without a topic.
     */
    @Parcelize
    data class Support(val topic: String?) : Destination

    @Parcelize
    data object Rides : Destination

    @Parcelize
    data object Promo : Destination

    @Parcelize
    data object Settings : Destination

    /** Cancelling a ride: its reasons, then the backend's cancel. */
    @Parcelize
    data class CancelRideRequest(val rideId: String) : Destination

    /**
     * Carries only the ride's id, not the ride.
     */
    @Parcelize
    data class RideDetailsRequest(val rideId: String) : Destination

    /** The ticket shop for a ride. */
    @Parcelize
    data class TicketShopRequest(val ride: TicketShopRide) : Destination

    /** A target of the ticket shop: the shop with a ticket preselected, or one ticket. */
    @Parcelize
    data class NavigateRequest(val target: NavigationTargets) : Destination

    /** The search for a place of the ride; its screen hands back a search.SearchResult. */
    @Parcelize
    data class SearchDestination(val args: Args) : Destination {
        /**
         * Args must be Parcelable too, since it is a field of a Parcelize class.
         */
        @Parcelize
        data class Args(val type: TripPoint, val location: String?) : Parcelable
    }
}
