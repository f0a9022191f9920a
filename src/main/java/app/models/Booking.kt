/*
 * Serializable markers with one object per case, so decoding a stored value gives back the same
 * singleton rather than a new instance.
 */
package app.models

import kotlinx.serialization.Serializable

/** A booking as the app stores it: the primary or a secondary one, or none. */
@Serializable
sealed class Booking {
    @Serializable
    data object Primary : Booking()

    @Serializable
    data object Secondary : Booking()

    @Serializable
    data object None : Booking()
}
