package app.contact

import app.api2.ApiServiceProvider
import app.base.BaseComponents
import app.common.CommonComponents
import app.core.CoreComponent
import start.StartViewModel

/**
 * The start screen's graph, written by hand: the view model from the core and API components.
 */
class DaggerContactLogPaySupportComponent private constructor(
    private val coreComponent: CoreComponent,
    private val apiServiceProvider: ApiServiceProvider,
) {
    fun viewModel(): StartViewModel = StartViewModel(apiServiceProvider.service, coreComponent.session())

    class Builder internal constructor() {
        private var coreComponent: CoreComponent? = null
        private var apiServiceProvider: ApiServiceProvider? = null

        fun coreComponent(coreComponent: CoreComponent) = apply { this.coreComponent = coreComponent }

        fun contactComponent(contactComponent: ContactComponent) = this

        fun commonComponent(commonComponent: CommonComponents) = this

        fun apiServiceProvider(apiServiceProvider: ApiServiceProvider) = apply { this.apiServiceProvider = apiServiceProvider }

        fun baseComponent(baseComponent: BaseComponents) = this

        fun build() = DaggerContactLogPaySupportComponent(
            checkNotNull(coreComponent) { "coreComponent must be set" },
            checkNotNull(apiServiceProvider) { "apiServiceProvider must be set" },
        )
    }

    companion object {
        fun builder() = Builder()
    }
}
