/*
 * Stores seen chains by String name, while filterSeen works on lists of ChainId.
 */
package coachmark

/**
 * Remembers which coachmark chains the user has seen.
 */
interface CoachmarkPersistence {
    fun markSeen(chain: String)

    fun filterSeen(chainIds: List<ChainId>): List<ChainId>
}
