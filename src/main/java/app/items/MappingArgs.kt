package app.items

import domain.Passenger
import ride.RideConstraints

/** What ItemMapper maps: the product's options ([specs]) and the passenger whose values they take, if any. */
data class MappingArgs(val specs: RideConstraints, val booking: Passenger?)
