/*
 * Gives callers the SharedPreferences for reading and writing small values.
 */
package app.storage

import android.content.SharedPreferences

/** The app's small key-value storage (its shared preferences). */
interface Storage {
    val preferences: SharedPreferences
}
