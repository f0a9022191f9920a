/*
 * A named wrapper over Observable.map that takes the source as an argument instead of a receiver.
 */
package app.rx

import io.reactivex.rxjava3.core.Observable

object RxOperators {
    /** Projects each item of [observable] through [selector]. */
    fun <T : Any, R : Any> select(observable: Observable<T>, selector: (T) -> R): Observable<R> =
        observable.map(selector)
}
