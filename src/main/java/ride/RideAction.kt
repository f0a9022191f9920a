package ride

/** The knot's action that carries a signal; RideActionForwarder sends it to the signaler. */
data class RideAction(val signal: Signal)
