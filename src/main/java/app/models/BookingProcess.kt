/*
 * Two serializable singletons and no None case, unlike Booking, so a stored process is always
 * Primary or Secondary.
 */
package app.models

import kotlinx.serialization.Serializable

/** The step of the booking process the app stores: the primary or a secondary one. */
@Serializable
sealed class BookingProcess {
    @Serializable
    data object Primary : BookingProcess()

    @Serializable
    data object Secondary : BookingProcess()
}
