/*
 * Holds whether a ride is ongoing and the set of tabs, and derives from them all rides and the
 * selected tab. initialState builds the starting tabs, all still loading.
 */
package billing

import ixvilin.RideBooking

data class State(
    val hasOngoingRide: Boolean,
    val tabs: Set<RideTab>,
) {
    // Rides of all tabs combined; failed payments contribute none.
    val rides: List<RideBooking> =
        tabs.flatMap {
            // Tab rides are typed Any, so filterIsInstance drops anything that is not a
            // RideBooking.
            when (it) {
                is RideTab.Active -> it.rides
                is RideTab.Past -> it.rides
                is RideTab.FailedPayments -> emptyList<Any>()
            }
        }.filterIsInstance<RideBooking>()

    /**
     * first throws NoSuchElementException if no tab is selected; initialState selects exactly one,
     * and if several were selected the Set's iteration order would decide.
     */
    val selectedTab: RideTab
        get() = tabs.first { it.isSelected }

    companion object {
        // The failed payments tab is added and selected only when payments have failed;
        // otherwise the active tab is selected.
        fun initialState(hasPaymentsFailed: Boolean): State {
            val tabs =
                setOf(
                    RideTab.Active(
                        selected = !hasPaymentsFailed,
                        isLoading = true,
                        rides = emptyList<Any>(),
                        rideSeries = emptyList<Any>(),
                    ),
                    RideTab.Past(
                        selected = false,
                        isLoading = true,
                        rides = emptyList<Any>(),
                    ),
                )
            // Example: hasPaymentsFailed true gives three tabs with only FailedPayments selected.
            val tabsWithFailedPayments =
                if (hasPaymentsFailed) {
                    tabs + RideTab.FailedPayments(true)
                } else {
                    tabs
                }
            return State(
                hasOngoingRide = false,
                tabs = tabsWithFailedPayments,
            )
        }
    }
}
