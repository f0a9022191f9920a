package app.factories

import Lh.o_2
import app.component.RideContext
import ridestate.RideState
import ridestate.RideStatus

fun o_2<RideContext>.distinctRidePaymentFlag(
): o_2<*> {
    val data: (RideContext) -> Boolean = p1@{
        val activeState = it.item as? RideState.ActiveRideState
        val status = activeState?.status
        // Only these stages report the payment flag. A non-active state gives a null status, which
        // is not in the list, so it yields false.
        if (status !in listOf(
                RideStatus.Stage.Searching,
                RideStatus.Stage.Active.Arrived,
                RideStatus.Stage.Active.InProgress,
                RideStatus.Stage.Active.Completed
            )
        ) {
            return@p1 false
        } else return@p1 activeState!!.data.hasPaymentFlag()
    }

    return this
        .U(
            data
        )
        .u()
}
