package app.core

import android.content.Context
import android.content.SharedPreferences
import session.StoredSession

/**
 * The app-wide basics every feature graph starts from.
 */
interface CoreComponent {
    fun context(): Context

    fun sharedPreferences(): SharedPreferences

    /** The backend environment's name when it is not production, for the drawer's footer. */
    fun environmentText(): String?

    fun session(): StoredSession

    companion object {
        /**
         * Assigned by the application before any feature graph is built.
         */
        lateinit var instance: CoreComponent
    }
}
