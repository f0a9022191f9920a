/*
 * Reads return a fresh copy of the stored set, and a missing key reads as empty. Writes replace
 * the whole set and save through apply.
 */
package prefs

import android.content.SharedPreferences

/**
 * A string set stored under [internalKey]; empty until something is stored.
 */
fun persistedValue(
    sharedPreferences: SharedPreferences,
    internalKey: String,
): PersistedValue<Set<String>> = object : PersistedValue<Set<String>> {
    override var value: Set<String>
        get() = sharedPreferences.getStringSet(internalKey, null).orEmpty().toSet()
        set(value) = sharedPreferences.edit().putStringSet(internalKey, value).apply()
}
