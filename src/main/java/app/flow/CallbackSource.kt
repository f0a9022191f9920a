/*
 * Two kinds of request, each answered through the given Callback, with an Android context
 * supplied.
 */
package app.flow

import android.content.Context
import util.Callback

/** Answers a request through the callback it is handed: flowFromCallback and flowFromCallbackOnce wrap it. */
interface CallbackSource {
    fun requestResult(context: Context, callback: Callback)

    fun requestEvent(context: Context, callback: Callback)
}
