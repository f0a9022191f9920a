/*
 * Serializable; Fixed, its one subtype, pairs an Instant with a Mode.
 */
package app.rides

import java.io.Serializable
import java.time.Instant

/** When a ride is to be: at a fixed time, either leaving or arriving then. */
sealed interface RideTime : Serializable {
    data class Fixed(val at: Instant, val mode: Mode) : RideTime

    enum class Mode {
        DEPARTURE,
        ARRIVAL,
    }
}
