// Replacement for Knot 3 (de.halfbit.knot3), which no registry here serves: written from the app's callers.
package de.halfbit.knot3

import io.reactivex.rxjava3.core.Observable
import kotlin.reflect.KClass

/**
 * What one prime registers on a [CompositeKnot]: reducers of its changes (of type C), sources of
 * events and performers of actions.
 */
class KnotBuilder<S : Any, C : Any> internal constructor(
    private val reducers: MutableMap<Class<*>, S.(Any) -> ReduceResult<S>>,
    private val eventSources: MutableList<() -> Observable<out Any>>,
    private val performers: MutableList<(Observable<Any>) -> Observable<out Any>>,
) {
    fun changes(block: ChangeRegistry<S, C>.() -> Unit) {
        ChangeRegistry<S, C>(reducers).block()
    }

    fun events(block: EventRegistry.() -> Unit) {
        EventRegistry(eventSources).block()
    }

    fun actions(block: ActionRegistry.() -> Unit) {
        ActionRegistry(performers).block()
    }

    class ChangeRegistry<S : Any, C : Any> internal constructor(
        private val reducers: MutableMap<Class<*>, S.(Any) -> ReduceResult<S>>,
    ) {
        /** The reducer turns the current state and a change of type T into the next state and an optional action. */
        fun <T : C> reduce(type: KClass<T>, reducer: S.(T) -> ReduceResult<S>) {
            val changeType = type.java
            check(changeType !in reducers) { "a reducer for ${changeType.name} is registered already" }
            reducers[changeType] = { change -> reducer(changeType.cast(change)) }
        }

        inline fun <reified T : C> reduce(noinline reducer: S.(T) -> ReduceResult<S>) = reduce(T::class, reducer)

        /** The state, with no action. */
        val S.only: ReduceResult<S> get() = ReduceResult(this, null)

        fun only(state: S): ReduceResult<S> = ReduceResult(state, null)

        /** The state, and an action to perform. */
        operator fun S.plus(action: Any): ReduceResult<S> = ReduceResult(this, action)

        /** For a change that the state cannot take: fails. */
        fun S.unexpected(change: Any): Nothing = error("unexpected $change in $this")
    }
}
