package app.factories

import app.component.RideAction
import ride.Signal

/** A signal that carries one of the ride screen's actions (toRideActions passes these on). */
data class ActionEvent(val action: RideAction) : Signal
