/*
 * Creates the view model by building a new Dagger component on every create call from five global
 * component instances, each of which must already be set.
 */
package app.contact

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api2.ApiServiceProvider
import app.base.BaseComponents
import app.common.CommonComponents
import app.core.CoreComponent

data object ContactLogPaySupportViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, and the result is cast unchecked to T.
        return DaggerContactLogPaySupportComponent.builder()
            .coreComponent(CoreComponent.instance)
            .contactComponent(ContactComponent.instance)
            .commonComponent(CommonComponents.instance)
            .apiServiceProvider(ApiServiceProvider.instance)
            .baseComponent(BaseComponents.instance)
            .build()
            .viewModel() as T
    }
}
