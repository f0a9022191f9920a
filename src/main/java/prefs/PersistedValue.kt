/*
 * Declares one read-write property, implemented for string sets by persistedValue.
 */
package prefs

/**
 * A value kept in SharedPreferences: reading [value] loads it, assigning it stores it.
 */
interface PersistedValue<T> {
    var value: T
}
