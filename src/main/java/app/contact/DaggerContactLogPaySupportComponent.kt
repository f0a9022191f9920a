/*
 * Builds the start screen's view model by hand from a core component and an API service provider,
 * both of which are set through the nested builder before build. build throws
 * IllegalStateException naming the first of the two that is missing, so the builder never returns
 * a half-filled component.
 */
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
    /**
     * Each call makes a new view model from the provider's service and the core component's
     * session, and nothing is cached.
     */
    fun viewModel(): StartViewModel = StartViewModel(apiServiceProvider.service, coreComponent.session())

    class Builder internal constructor() {
        private var coreComponent: CoreComponent? = null
        private var apiServiceProvider: ApiServiceProvider? = null

        fun coreComponent(coreComponent: CoreComponent): Builder = apply { this.coreComponent = coreComponent }

        fun contactComponent(contactComponent: ContactComponent): Builder = this

        fun commonComponent(commonComponent: CommonComponents): Builder = this

        fun apiServiceProvider(apiServiceProvider: ApiServiceProvider): Builder = apply { this.apiServiceProvider = apiServiceProvider }

        fun baseComponent(baseComponent: BaseComponents): Builder = this

        fun build(): DaggerContactLogPaySupportComponent = DaggerContactLogPaySupportComponent(
            checkNotNull(coreComponent) { "coreComponent must be set" },
            checkNotNull(apiServiceProvider) { "apiServiceProvider must be set" },
        )
    }

    companion object {
        fun builder(): Builder = Builder()
    }
}
