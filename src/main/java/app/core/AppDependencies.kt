/*
 * Holds the Application and exposes app-wide Android and threading handles: a context, resources,
 * shared preferences, RxJava schedulers and a coroutine dispatcher.
 */
package app.core

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Optional
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class AppDependencies(
    val application: Application,
    val environmentText: Optional<String>
) {

    /**
     * The Application itself serves as the Context.
     */
    val context: Context
        get() = application

    val resources: Resources
        get() = application.resources

    /**
     * Uses the passed application rather than the field, opening the preferences file named after
     * its package in private mode.
     */
    fun getSharedPreferences(application: Application): SharedPreferences =
        application.getSharedPreferences(application.packageName, Context.MODE_PRIVATE)

    /**
     * Each getter returns RxJava's shared scheduler, not a new one per access.
     */
    val mainScheduler: Scheduler
        get() = AndroidSchedulers.mainThread()

    val ioScheduler: Scheduler
        get() = Schedulers.io()

    val computationScheduler: Scheduler
        get() = Schedulers.computation()

    /**
     * Coroutine work defaults to the IO dispatcher.
     */
    val coroutineDispatcher: CoroutineDispatcher
        get() = Dispatchers.IO
}
