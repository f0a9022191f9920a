package newride

import app.api2.ApiServiceProvider
import app.bootstrap.BootstrapProvider
import app.di.Component
import app.di.ComponentFactory
import app.di.RidePassengerInformationHolder
import app.ride.passenger.RideRequest
import referral.ReferralComponent

/** The new-ride passenger options graph for [information], over the root graph's parts. */
fun newRideComponent(information: RideRequest.NewRide): Component = ComponentFactory.builder()
    .setAppModule(RidePassengerInformationHolder(information))
    .setNetworkModule(ReferralComponent.instance)
    .setCacheModule(BootstrapProvider.instance)
    .setStoreModule(ApiServiceProvider.instance)
    .build()
