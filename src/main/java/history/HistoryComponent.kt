/*
 * Exposes the failed-payment rides through a static instance that must be assigned before first
 * read, else lateinit access throws.
 */
package history

import payments.RidesWithFailedPayments

/**
 * Part of the root graph (app.main.AppComponent); its feature adds what it provides.
 */
interface HistoryComponent {
    /** The rides whose payment failed, which the bookings screen offers to pay. */
    fun ridesWithFailedPayments(): RidesWithFailedPayments

    companion object {
        lateinit var instance: HistoryComponent
    }
}
