// Replacement for Knot 3 (de.halfbit.knot3), which no registry here serves: written from the app's callers.
package de.halfbit.knot3

import io.reactivex.rxjava3.core.Observable

/** Performs the actions of one type: turns their stream into a stream of changes. */
class ActionBinding<A : Any>(private val type: Class<A>, private val perform: (Observable<A>) -> Observable<out Any>) {
    internal fun bind(actions: Observable<Any>): Observable<out Any> = perform(actions.ofType(type))
}
