/*
 * instance must be set before first use; reading the lateinit field earlier throws
 * UninitializedPropertyAccessException.
 */
package app.scheduling

import io.reactivex.rxjava3.core.Scheduler

/** The scheduler that screens observe on: the main thread. */
interface SchedulerComponent {
    fun scheduler(): Scheduler

    companion object {
        lateinit var instance: SchedulerComponent
    }
}
