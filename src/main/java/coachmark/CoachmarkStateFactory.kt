package coachmark

import app.core.CoreComponent

/**
 * Creates a fully configured [CoachmarkComponent].
 *
 * @param persistenceKey A string identifying what this coachmark is for
 * @param chains List of chain definitions that define how coachmarks should be sequenced
 * @return A configured CoachmarkComponent instance
 */
fun createCoachmarkComponent(
    persistenceKey: String,
    chains: List<ChainKeys>,
): CoachmarkComponent =
    DaggerCoachmarkComponent
        .builder()
        .coreComponent(CoreComponent.instance)
        .persistenceFactory(PersistenceFactory(persistenceKey))
        .chainNavigatorFactory(ChainNavigatorFactory(chains))
        .build()
