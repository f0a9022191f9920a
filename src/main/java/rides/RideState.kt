/*
 * Maps the backend's state strings to an enum. of compares apiValue exactly, so "picked_up" gives
 * PICKED_UP while "Booked" falls back to REQUESTED.
 */
package rides

/**
 * The state of a booked ride as the backend names it.
 */
enum class RideState(val apiValue: String) {
    REQUESTED("requested"),
    BOOKED("booked"),
    PICKED_UP("picked_up"),
    COMPLETED("completed"),
    CANCELLED("cancelled");

    companion object {
        /** An unknown state counts as requested. */
        fun of(apiValue: String): RideState = entries.firstOrNull { it.apiValue == apiValue } ?: REQUESTED
    }
}
