/*
 * A hand-built dependency container for the LogPay screens. Its Builder collects a core component
 * and an API service provider, and both are required: build throws IllegalStateException naming
 * the first one that is missing. The other builder methods accept an argument and ignore it. The
 * built component creates view models over the provider's service.
 */
package app.viewmodel.factory

import app.api2.ApiServiceProvider
import app.core.CoreComponent
import app.logpay.AddLogPayPaymentMethodViewModel
import app.logpay.ManageLogPayAccountViewModel
import app.main.AppComponent
import app.time.TimeComponents

/**
 * The LogPay screens' graph, written by hand: their view models over the backend service. LogPay
 * sends the person back to the app's LogPay link.
 */
class LogPayComponent private constructor(
    private val coreComponent: CoreComponent,
    private val apiServiceProvider: ApiServiceProvider,
) {
    fun addLogPayPaymentMethodViewModel(): AddLogPayPaymentMethodViewModel =
        AddLogPayPaymentMethodViewModel(apiServiceProvider.service)

    /**
     * The redirect uses the app's package name as the URI scheme and logpay as the host.
     */
    fun manageLogPayAccountViewModelFactory(): ManageLogPayAccountViewModel.Factory = ManageLogPayAccountViewModel.Factory { redirection ->
        ManageLogPayAccountViewModel(apiServiceProvider.service, "${coreComponent.context().packageName}://logpay", redirection)
    }

    class Builder internal constructor() {
        private var coreComponent: CoreComponent? = null
        private var apiServiceProvider: ApiServiceProvider? = null

        fun coreDependencies(coreComponent: CoreComponent): Builder = apply { this.coreComponent = coreComponent }

        /**
         * Accepted only to keep the builder chain; the argument is not kept, and the same holds
         * for dataDependencies and timeComponents.
         */
        fun appDependencies(appComponent: AppComponent): Builder = this

        fun dataDependencies(appComponent: AppComponent): Builder = this

        fun apiServiceProvider(apiServiceProvider: ApiServiceProvider): Builder = apply { this.apiServiceProvider = apiServiceProvider }

        fun timeComponents(timeComponents: TimeComponents): Builder = this

        /**
         * The checks run in order, so if both values are missing only coreDependencies is
         * reported.
         */
        fun build(): LogPayComponent = LogPayComponent(
            checkNotNull(coreComponent) { "coreDependencies must be set" },
            checkNotNull(apiServiceProvider) { "apiServiceProvider must be set" },
        )
    }

    companion object {
        fun builder(): Builder = Builder()
    }
}
