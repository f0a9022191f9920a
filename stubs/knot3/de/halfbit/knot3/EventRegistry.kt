// Replacement for Knot 3 (de.halfbit.knot3), which no registry here serves: written from the app's callers.
package de.halfbit.knot3

import io.reactivex.rxjava3.core.Observable

/** Sources whose items become changes of the knot; subscribed by compose(). */
class EventRegistry internal constructor(private val sources: MutableList<() -> Observable<out Any>>) {
    fun source(source: () -> Observable<out Any>) {
        sources += source
    }
}
