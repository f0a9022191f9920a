package app.factories

import ride.Signal

/** Open the link of the ride's shuttle. */
data class ShuttleSignal(val link: String) : Signal
