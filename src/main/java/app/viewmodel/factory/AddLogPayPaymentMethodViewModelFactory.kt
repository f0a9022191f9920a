/*
 * Builds a new LogPay component from the app-wide singletons on each request and returns its view
 * model for adding a LogPay payment method.
 */
package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api2.ApiServiceProvider
import app.main.AppComponent
import app.core.CoreComponent
import app.time.TimeComponents

class AddLogPayPaymentMethodViewModelFactory : ViewModelProvider.Factory {

    /**
     * modelClass is not consulted and the result is cast to T unchecked, so this factory fits only
     * requests for that view model; AppComponent.instance serves as both app and data
     * dependencies.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LogPayComponent.builder()
            .apiServiceProvider(ApiServiceProvider.instance)
            .coreDependencies(CoreComponent.instance)
            .appDependencies(AppComponent.instance)
            .dataDependencies(AppComponent.instance)
            .timeComponents(TimeComponents.instance)
            .build()
            .addLogPayPaymentMethodViewModel() as T
    }
}
