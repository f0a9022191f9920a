/*
 * Holds the ongoing-ride flag and tabs; selectedTab throws if none is selected.
 */
package billing

data class ViewState(
    val hasOngoingRide: Boolean,
    val tabs: Set<RideTab>,
) {
    val selectedTab: RideTab
        get() = tabs.first { it.isSelected }
}
