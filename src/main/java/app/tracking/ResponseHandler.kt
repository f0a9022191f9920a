/*
 * Declares an RxJava stream of tracking decisions as RideMapper values.
 */
package app.tracking

import io.reactivex.rxjava3.core.Observable

/**
 * The tracking configuration: the decision, each time it changes.
 */
interface ResponseHandler {
    fun observeTrackingState(): Observable<RideMapper>
}
