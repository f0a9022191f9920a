/*
 * Holds a ride observer and declares the State that payment code reads.
 */
package app.booking

import android.net.Uri
import app.payment.PaymentMethod.CallbackSource
import ride.RideObserver

/** Made by MessageFactory; it holds no more than the constructor that factory calls. */
@Suppress("unused")
class MessageFeature(
    private val rideObserver: RideObserver,
) {
    /** What the feature holds: once loaded, the ride (PaymentStateResolver reads its payment). */
    sealed interface State {
        /**
         * Ride here only carries payment fields; its CallbackSource is the type imported from
         * app.payment.PaymentMethod, not app.booking.CallbackSource.
         */
        data class Loaded(val ride: Ride) : State {
            /**
             * The ride's payment: the kind of its payment method, the link to the method's image
             * ([details]) and the method's description ([settings]).
             */
            data class Ride(
                val paymentMethod: CallbackSource?,
                val details: Uri?,
                val settings: String?,
            )
        }
    }
}
