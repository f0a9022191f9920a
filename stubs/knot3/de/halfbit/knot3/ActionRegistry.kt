// Replacement for Knot 3 (de.halfbit.knot3), which no registry here serves: written from the app's callers.
package de.halfbit.knot3

import io.reactivex.rxjava3.core.Observable

/**
 * Performers of actions: each gets the stream of the actions of its type that reducers return, and
 * what it emits goes back to the knot as changes.
 */
class ActionRegistry internal constructor(private val performers: MutableList<(Observable<Any>) -> Observable<out Any>>) {

    inline fun <reified A : Any> perform(noinline perform: Observable<A>.() -> Observable<out Any>) =
        register(ActionBinding(A::class.java, perform))

    fun register(binding: ActionBinding<*>) {
        performers += binding::bind
    }

    /** A watcher sees each action of its type and feeds nothing back. */
    fun register(watcher: ActionWatcher<*>) {
        performers += { actions -> watcher.bind(actions).ignoreElements().toObservable<Any>() }
    }
}
