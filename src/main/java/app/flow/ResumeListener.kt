/*
 * Forwards each resumed Activity into a producer channel without suspending, as lifecycleFlow uses
 * it.
 */
package app.flow

import android.app.Activity
import kotlinx.coroutines.channels.ProducerScope
import lifecycle.ActivityCallbacks

class ResumeListener internal constructor(
    val events: ProducerScope<Activity>
) : ActivityCallbacks() {

    override fun onActivityResumed(activity: Activity) {
        events.trySend(activity)
    }
}
