package passengers

import ride.RideLeg

/** Whether the passenger's part of the leg is paid. */
fun RideLeg.Passenger.isSettled(): Boolean = settled
