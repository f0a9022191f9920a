/*
 * Builds a fresh AppComponent per call for the given ride, feeding it the ride id, the booking
 * constraints, app-wide singletons, and actions that all share the one API service fetched at the
 * start.
 */
package existingride

import app.api2.ApiServiceProvider
import app.bootstrap.BootstrapProvider
import app.products.AppComponent
import app.products.AppModule
import app.products.BookingModels
import app.products.Component
import network.NetworkComponent
import payment.PaymentComponent
import purchase.PurchaseAdditionalPassengersAction
import referral.ReferralComponent
import ride.RideConstraints
import ride.RideObserver
import rideactions.ActionModule
import rideflow.RideFlowModule
import rides.GetRideAction
import rides.RideModule

/** The ride-flow graph (app.products.AppComponent) for a booked ride's passengers. */
object ExistingRideComponent {
    /** The ride is asked for once a second until it answers. */
    private const val RIDE_POLL_MILLIS = 1_000L

    fun create(rideId: String, constraints: RideConstraints): Component {
        // Read once so the ride observer, the purchase action and the ride action use the same
        // service instance.
        val service = ApiServiceProvider.instance.service
        // Each call builds new graph objects; a caller that needs one graph for a ride keeps the
        // returned Component.
        return AppComponent.builder()
            .setAppModule(AppModule(rideId))
            .setProductModule(BookingModels(constraints))
            .setNetworkModule(NetworkComponent.instance)
            .setAnalyticsModule(BootstrapProvider.instance)
            .setActionModule(ActionModule(RideObserver(service, RIDE_POLL_MILLIS)))
            .setRideModule(RideModule(PaymentComponent.instance.getFormatMoneyAction(), PurchaseAdditionalPassengersAction(service)))
            .setRideFlowModule(RideFlowModule(GetRideAction(service)))
            .setCoroutineModule(ReferralComponent.instance)
            .setMapModule(ApiServiceProvider.instance)
            .build()
    }
}
