package rideactions

import ride.RideObserver

/** The ride-flow graph's way to follow the ride. */
class ActionModule(val rideObserver: RideObserver)
