/*
 * Wires the ride-details view model from four parts that a Builder collects. build refuses to
 * create the component until all four are set, and viewModel assembles the action and the view
 * model on every call.
 */
package ride.details.di

import api.di.ApiModule
import bootstrap.BootstrapComponent
import domain.di.DomainModule
import ride.details.RideDetailsViewModel

/** The ride details' graph, built by hand: the view model of one ride over the backend's service. */
class RideDetailsComponent private constructor(
    private val apiModule: ApiModule,
    private val domainModule: DomainModule,
    private val bootstrapComponent: BootstrapComponent,
    private val rideDetailsViewModelProvider: RideDetailsViewModelProvider,
) {
    /**
     * Each call makes a new GetRideDetailsInfoAction from the domain module, with the API module's
     * service and the bootstrap component's bootstrapper, and passes it to the provider's create;
     * nothing here caches the action.
     */
    fun viewModel(): RideDetailsViewModel = rideDetailsViewModelProvider.create(
        domainModule.getRideDetailsInfoAction(apiModule.service, bootstrapComponent.bootstrapper()),
    )

    /**
     * The constructor is internal, so other modules get a Builder only through builder(). Each
     * setter returns the same Builder for chaining, and setting a part twice keeps the last value.
     */
    class Builder internal constructor() {
        private var apiModule: ApiModule? = null
        private var domainModule: DomainModule? = null
        private var bootstrapComponent: BootstrapComponent? = null
        private var rideDetailsViewModelProvider: RideDetailsViewModelProvider? = null

        fun apiModule(module: ApiModule): Builder = apply { apiModule = module }

        fun domainModule(module: DomainModule): Builder = apply { domainModule = module }

        fun bootstrapComponent(component: BootstrapComponent): Builder = apply { bootstrapComponent = component }

        fun rideDetailsViewModelProvider(provider: RideDetailsViewModelProvider): Builder = apply { rideDetailsViewModelProvider = provider }

        /** Every part must be set, or this fails naming the missing one. */
        fun build(): RideDetailsComponent = RideDetailsComponent(
            checkNotNull(apiModule) { "ApiModule must be set" },
            checkNotNull(domainModule) { "DomainModule must be set" },
            checkNotNull(bootstrapComponent) { "BootstrapComponent must be set" },
            checkNotNull(rideDetailsViewModelProvider) { "RideDetailsViewModelProvider must be set" },
        )
    }

    companion object {
        fun builder(): Builder = Builder()
    }
}
