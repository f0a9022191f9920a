/*
 * Exposes the app-wide context, preferences, session and a mutable set of seen products through a
 * single lateinit instance. Reading instance before the application assigns it throws
 * UninitializedPropertyAccessException.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import com.dormeria.lib.api.v1.models.ApiProduct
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

    /** Products the app has seen, for the ride search to offer. */
    fun products(): MutableSet<ApiProduct>

    companion object {
        /**
         * Assigned by the application before any feature graph is built.
         */
        lateinit var instance: CoreComponent
    }
}
