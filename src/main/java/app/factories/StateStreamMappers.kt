package app.factories

import Lh.o_2
import actions.Action
import app.component.RideContext
import ride.Signal

/**
 * The cast to Signal throws for any other payload, and only ActionEvent signals pass on.
 */
fun o_2<RideContext>.toRideActions(): o_2<Action> =
    U { it.unwrapEvent() }
        .a0(ActionEvent::class.java)
        .U { it.extractAction() }

private fun RideContext.unwrapEvent(): Signal = payload as Signal

private fun ActionEvent.extractAction(): Action = action
