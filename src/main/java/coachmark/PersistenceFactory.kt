/*
 * Builds a persistence that keeps its set of seen chain titles in SharedPreferences under a name
 * made from key, e.g. key home gives coachmark_is_{home}_seen.
 */
package coachmark

import android.content.SharedPreferences
import prefs.PersistedValue
import prefs.persistedValue

internal class PersistenceFactory(
    private val key: String
) {
    fun createPersistence(sharedPreferences: SharedPreferences): CoachmarkPersistence {
        val persistedValue: PersistedValue<Set<String>> = persistedValue(
            sharedPreferences = sharedPreferences,
            internalKey = "coachmark_is_{$key}_seen",
        )
        return SharedPreferencesPersistence(persistedValue = persistedValue)
    }
}
