/*
 * Holds a fixed chain list and builds a new ChainCoachmarks over it for each persistence.
 */
package coachmark

internal class ChainNavigatorFactory(
    private val chains: List<ChainKeys>
) {
    fun create(persistence: CoachmarkPersistence): CoachmarkChains =
        ChainCoachmarks(chains = chains, persistence = persistence)
}
