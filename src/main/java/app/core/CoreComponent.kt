package app.core

import android.content.Context
import android.content.SharedPreferences

/**
 * The app-wide basics every feature graph starts from.
 */
interface CoreComponent {
    fun context(): Context

    fun sharedPreferences(): SharedPreferences

    companion object {
        /**
         * Assigned by the application before any feature graph is built.
         */
        lateinit var instance: CoreComponent
    }
}
