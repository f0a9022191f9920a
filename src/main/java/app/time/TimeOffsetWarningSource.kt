/*
 * Declares a stream of time-offset warnings, each of which is a bare Unit signal.
 */
package app.time

import io.reactivex.rxjava3.core.Observable

interface TimeOffsetWarningSource {
    fun getWarnings(): Observable<Unit>
}
