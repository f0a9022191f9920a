/*
 * Builds the bookings view model by wiring a component builder with shared singleton providers and
 * a feature flag that carries startWithFailedPayment.
 */
package billing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import history.HistoryComponent
import address.AddressProvider
import app.api2.ApiServiceProvider
import app.bootstrap.BootstrapProvider
import network.NetworkComponent
import payment.PaymentComponent
import rides.RidesComponent
import app.time.TimeComponents

/**
 * The flag is passed in as the FeatureFlag, and each create call builds a new component.
 */
class BookingsViewModelFactory(
    private val startWithFailedPayment: Boolean
) : ViewModelProvider.Factory {

    /**
     * modelClass is not consulted: whatever viewModel the new component holds is returned cast to
     * T, so the caller must ask for that view model's own type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ComponentFactory.builder()
            .apiServiceProvider(ApiServiceProvider.instance)
            .bootstrapProvider(BootstrapProvider.instance)
            .ridesComponent(RidesComponent.instance)
            .featureFlag(FeatureFlag(startWithFailedPayment))
            .timeComponents(TimeComponents.instance)
            .addressProvider(AddressProvider.instance)
            .paymentComponent(PaymentComponent.instance)
            .historyComponent(HistoryComponent.instance)
            .networkComponent(NetworkComponent.instance)
            .build()
            .viewModel as T
}
