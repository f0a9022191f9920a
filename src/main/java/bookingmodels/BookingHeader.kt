/*
 * Sealed header kinds; NoHeader shows none, and only RideSeriesHeader holds its price as a ready
 * string rather than a TextResource.
 */
package bookingmodels

import text.TextResource

/** The review sheet's header: a ride (title, price, note) or a ride series (its rides and price). */
sealed class BookingHeader {
    data object NoHeader : BookingHeader()

    data class RideHeader(val title: TextResource, val subtitle: TextResource, val note: TextResource) : BookingHeader()

    data class RideSeriesHeader(val title: TextResource, val subtitle: TextResource, val price: String) : BookingHeader()
}
