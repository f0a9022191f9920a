/*
 * Holds the string resource ids of the active, past and failed-payments tab titles.
 */
package billing

import com.dormeria.R

/**
 * The titles of the bookings tabs.
 */
object TabTextKeys {
    val activeTabTitle: Int = R.string.rides_tab_active
    val pastTabTitle: Int = R.string.rides_tab_past
    val failedPaymentsTabTitle: Int = R.string.rides_tab_failed_payments
}
