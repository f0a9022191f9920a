/*
 * Builds a new LogPay component from the app-wide singletons. It passes the redirection given at
 * construction to the component's own factory, which makes the account-management view model.
 */
package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api2.ApiServiceProvider
import app.main.AppComponent
import app.core.CoreComponent
import app.logpay.LogPayRedirection
import app.time.TimeComponents

class ManageLogPayAccountViewModelFactory(private val redirection: LogPayRedirection) :
    ViewModelProvider.Factory {
    /**
     * Each call builds a new component; modelClass is not consulted and the result is cast to T
     * unchecked, so this factory fits only requests for that view model.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LogPayComponent.builder()
            .coreDependencies(CoreComponent.instance)
            .appDependencies(AppComponent.instance)
            .apiServiceProvider(ApiServiceProvider.instance)
            .dataDependencies(AppComponent.instance)
            .timeComponents(TimeComponents.instance)
            .build()
            .manageLogPayAccountViewModelFactory()
            .create(redirection) as T
    }
}
