/*
 * Stores seen chain titles as a string set; markSeen adds a title, and a repeated title changes
 * nothing, while filterSeen returns, in input order, the ids whose titles are stored, or none at
 * all when disabled.
 */
package coachmark

import prefs.PersistedValue

/**
 * SharedPreferences-based persistence using [PersistedValue].
 *
 * When [disabled], no chain counts as seen.
 */
internal class SharedPreferencesPersistence(
    private val persistedValue: PersistedValue<Set<String>>,
    private val disabled: Boolean = false,
) : CoachmarkPersistence {

    override fun markSeen(chain: String) {
        persistedValue.value = persistedValue.value + chain
    }

    override fun filterSeen(chainIds: List<ChainId>): List<ChainId> =
        if (disabled) emptyList() else chainIds.toTitles().intersect(persistedValue.value).let { seenTitles ->
            chainIds.filter { chainId -> seenTitles.contains(chainId.title) }
        }
}
