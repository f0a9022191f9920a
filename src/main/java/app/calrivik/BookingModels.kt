/*
 * Builds the ticket shop's view model by hand. Each viewModel() call creates a fresh coroutine
 * scope, a store given that scope and a signal channel, then wires two presenters that share all
 * three. State and signals written by the config step are therefore seen by the shop step. The
 * Builder collects the five parent dependencies, and build() stops on the first one that is
 * missing.
 */
package app.calrivik

import app.api2.ApiServiceProvider
import app.main.AppComponent
import app.purchase.PurchaseTicketingProductsAction
import app.shared.SharedComponent
import app.ticketing.TicketingShopPresenter
import app.ticketing2.GetTicketingProductsAction
import app.ticketing2.GetTicketingShopConfigAction
import app.ticketing2.TicketingProductRepository
import app.time.TimeComponents
import ticketing2.TicketingPresenter

/**
 * The ticket shop's graph, written by hand in the form of a Dagger component: one view model with
 * its own scope, state and signals, shared by the config and shop presenters.
 */
class BookingModels private constructor(
    private val appComponent: AppComponent,
    private val apiServiceProvider: ApiServiceProvider,
    private val sharedComponent: SharedComponent,
    private val timeComponents: TimeComponents,
    private val calriVikDependencies: CalriVikDependencies,
) {
    /**
     * Nothing is cached, so every call makes a new scope, store, channel and set of presenters,
     * and two calls give two independent view models.
     */
    fun viewModel(): CalriVikViewModel {
        val coroutineScope = calriVikDependencies.createCoroutineScope()
        // The store takes the new scope, so it must be created after the scope.
        val state = calriVikDependencies.createCalriVikStore(coroutineScope)
        val signaler = calriVikDependencies.createChannel()
        val service = apiServiceProvider.service
        val timeProvider = timeComponents.timeProvider
        val timeFormatter = timeComponents.timeFormatter
        // Gets a config action built on the API service and the clock, plus the shared state,
        // signaler and scope.
        val configPresenter = TicketingShopPresenter(
            GetTicketingShopConfigAction(service, timeProvider),
            timeProvider,
            timeFormatter,
            state,
            signaler,
            coroutineScope,
        )
        // Also gets the ride id, read once here when the graph is built, the app id for looking up
        // products, money formatting and a purchase action on the same service.
        val shopPresenter = TicketingPresenter(
            calriVikDependencies.getRideId(),
            GetTicketingProductsAction(TicketingProductRepository(timeProvider, service), sharedComponent.appId),
            timeProvider,
            timeFormatter,
            appComponent.getFormatMoneyAction(),
            PurchaseTicketingProductsAction(service),
            state,
            signaler,
            coroutineScope,
        )
        // Both presenters and the view model get the very same scope, state and signaler
        // instances.
        return CalriVikViewModel(configPresenter, shopPresenter, signaler, coroutineScope, state)
    }

    /**
     * The internal constructor means code outside the module gets a Builder only from builder().
     */
    class Builder internal constructor() {
        /**
         * Each dependency stays null until its setter is called, and build() checks them all.
         */
        private var appComponent: AppComponent? = null
        private var apiServiceProvider: ApiServiceProvider? = null
        private var sharedComponent: SharedComponent? = null
        private var timeComponents: TimeComponents? = null
        private var calriVikDependencies: CalriVikDependencies? = null

        /**
         * Each setter returns this builder so calls can chain; setting a value twice keeps the
         * last one.
         */
        fun appComponent(appComponent: AppComponent): Builder = apply { this.appComponent = appComponent }

        fun apiServiceProvider(apiServiceProvider: ApiServiceProvider): Builder = apply { this.apiServiceProvider = apiServiceProvider }

        fun sharedComponent(sharedComponent: SharedComponent): Builder = apply { this.sharedComponent = sharedComponent }

        fun timeComponents(timeComponents: TimeComponents): Builder = apply { this.timeComponents = timeComponents }

        fun calriVikDependencies(calriVikDependencies: CalriVikDependencies): Builder =
            apply { this.calriVikDependencies = calriVikDependencies }

        /** Like a Dagger builder, every dependency must have been set. */
        fun build(): BookingModels {
            // The checks run in declaration order and the first null one throws
            // IllegalStateException. For example, with only AppComponent set, the error is
            // "ApiServiceProvider must be set".
            return BookingModels(
                checkNotNull(appComponent) { "AppComponent must be set" },
                checkNotNull(apiServiceProvider) { "ApiServiceProvider must be set" },
                checkNotNull(sharedComponent) { "SharedComponent must be set" },
                checkNotNull(timeComponents) { "TimeComponents must be set" },
                checkNotNull(calriVikDependencies) { "CalriVikDependencies must be set" },
            )
        }
    }

    companion object {
        /**
         * Each call returns a new, empty Builder.
         */
        fun builder(): Builder = Builder()
    }
}
