package rideflow

import rides.GetRideAction

/** The ride-flow graph's way to load the ride once. */
class RideFlowModule(val getRideAction: GetRideAction)
