package app.core

import Lh.t_2
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import java.util.Optional
import wi.L_2
import wi.e0_2

/**
 * Owns no state of its own; every getter below reads from the application or a factory call each
 * time it is accessed.
 */
class AppDependencies(
    val application: Application,
    val environmentText: Optional<String>
) {

    val context: Context
        get() = application

    val resources: Resources
        get() = application.resources

    /**
     * Uses the passed-in application, not the constructor's, and a private file named after its
     * package.
     */
    fun getSharedPreferences(application: Application): SharedPreferences =
        application.getSharedPreferences(application.packageName, Context.MODE_PRIVATE)

    val mainScheduler: t_2
        get() = Nh.a_2.a()

    val ioScheduler: t_2
        get() = li.a_2.b()

    val computationScheduler: t_2
        get() = li.a_2.a()

    val coroutineDispatcher: L_2
        get() = e0_2.b()
}
