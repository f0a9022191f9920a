/*
 * Selected carries a page index, matched against each tab's pageIndex when shown.
 */
package billing

/**
 * What a bookings tab asks of the view model: the next page, a fresh first page, or another tab.
 */
sealed interface TabEvent {
    data object LoadMore : TabEvent

    data object Refresh : TabEvent

    data class Selected(val index: Int) : TabEvent
}
