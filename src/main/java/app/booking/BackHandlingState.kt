/*
 * Exposes the booking's back-press handling state as a boolean stream.
 */
package app.booking

import io.reactivex.rxjava3.core.Observable

/**
 * Whether a back press would stay inside the booking.
 */
interface BackHandlingState {
    val selectionState: Observable<Boolean>
}
