/*
 * An Observable of Unit: each emission marks one exit and carries no data.
 */
package app.booking

import io.reactivex.rxjava3.core.Observable

interface BookingExitEvents {
    /**
     * Back presses that leave the booking.
     */
    val outputEvents: Observable<Unit>
}
