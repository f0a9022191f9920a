/*
 * Maps each ride context to a payment flag and emits the flag only when it differs from the
 * previous one.
 */
package app.factories

import io.reactivex.rxjava3.core.Observable
import app.component.RideContext
import ride.RideState
import ride.RideStatus

fun Observable<RideContext<*>>.distinctRidePaymentFlag(
): Observable<*> {
    val paymentFlagOf: (RideContext<*>) -> Boolean = paymentFlag@{
        val activeState = it.item as? RideState.ActiveRideState
        val status = activeState?.status
        if (status !in listOf(
                RideStatus.Ongoing.Active.Searching,
                RideStatus.Ongoing.Active.Both,
                RideStatus.Ongoing.Active.Dropoff,
                RideStatus.Trip.Completed.Ticket
            )
        ) {
            // Non-active items have a null status, which is outside the list, so the `!!` below
            // only ever sees an active state.
            return@paymentFlag false
        } else return@paymentFlag activeState!!.data.hasPaymentFlag()
    }

    return this
        .map(
            paymentFlagOf
        )
        .distinctUntilChanged()
}
