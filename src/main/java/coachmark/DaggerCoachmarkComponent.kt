/*
 * Wires one screen's coachmark chains by hand. The builder collects the core component and two
 * factories, and coachmarkChains combines them on each call.
 */
package coachmark

import app.core.CoreComponent

/**
 * Hand-written [CoachmarkComponent]: the chains read and store what was seen in the app's
 * SharedPreferences under the persistence factory's key.
 */
internal class DaggerCoachmarkComponent private constructor(
    private val coreComponent: CoreComponent,
    private val persistenceFactory: PersistenceFactory,
    private val chainNavigatorFactory: ChainNavigatorFactory,
) : CoachmarkComponent {

    /**
     * Each call asks both factories again, passing the core component's SharedPreferences to the
     * persistence factory and the result to the navigator factory.
     */
    override fun coachmarkChains(): CoachmarkChains =
        chainNavigatorFactory.create(persistenceFactory.createPersistence(coreComponent.sharedPreferences()))

    /**
     * All three fields start null; build checks each with checkNotNull, so a missing one throws
     * IllegalStateException naming it.
     */
    class Builder internal constructor() {
        private var coreComponent: CoreComponent? = null
        private var persistenceFactory: PersistenceFactory? = null
        private var chainNavigatorFactory: ChainNavigatorFactory? = null

        // This is the only setter visible outside the module; the factory setters and build are
        // internal.
        fun coreComponent(coreComponent: CoreComponent): Builder = apply { this.coreComponent = coreComponent }

        internal fun persistenceFactory(persistenceFactory: PersistenceFactory): Builder =
            apply { this.persistenceFactory = persistenceFactory }

        internal fun chainNavigatorFactory(chainNavigatorFactory: ChainNavigatorFactory): Builder =
            apply { this.chainNavigatorFactory = chainNavigatorFactory }

        internal fun build(): CoachmarkComponent = DaggerCoachmarkComponent(
            checkNotNull(coreComponent) { "coreComponent must be set" },
            checkNotNull(persistenceFactory) { "persistenceFactory must be set" },
            checkNotNull(chainNavigatorFactory) { "chainNavigatorFactory must be set" },
        )
    }

    companion object {
        fun builder(): Builder = Builder()
    }
}
