/*
 * Has one case, Card, which carries a cancellation note.
 */
package app.booking

import app.notes.CancellationNote

/** What the ride's payment shows; PaymentStateResolver gives one for a card. */
sealed interface PaymentState {
    data class Card(val note: CancellationNote) : PaymentState
}
