/*
 * Carries a new-ride request as one publicly readable value.
 */
package app.di

import app.ride.passenger.RideRequest

class RidePassengerInformationHolder(val information: RideRequest.NewRide)
