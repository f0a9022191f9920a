package app.mapping;

import kotlin.coroutines.Continuation;

import booking.Booking;

import ride.RideConstraints;

public interface RideCreationRunner {
  /**
   * Suspend-style signature: the result comes back directly or later through continuation.
   */
  Object run(Booking booking, RideConstraints rideConstraints, Continuation continuation);
}
