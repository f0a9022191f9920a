// Replacement for Knot 3 (de.halfbit.knot3), which no registry here serves: written from the app's callers.
package de.halfbit.knot3

import io.reactivex.rxjava3.core.Observable

/** Calls [watcher] with each action of one type. */
class ActionWatcher<A : Any>(private val type: Class<A>, private val watcher: (A) -> Unit) {
    internal fun bind(actions: Observable<Any>): Observable<A> = actions.ofType(type).doOnNext(watcher)
}
