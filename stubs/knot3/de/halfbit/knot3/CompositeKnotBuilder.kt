// Replacement for Knot 3 (de.halfbit.knot3), which no registry here serves: written from the app's callers.
package de.halfbit.knot3

/**
 * Builds a [CompositeKnot]: `compositeKnot<S> { named("..."); state { initial = ... } }`.
 */
fun <S : Any> compositeKnot(block: CompositeKnotBuilder<S>.() -> Unit): CompositeKnot<S> =
    CompositeKnotBuilder<S>().apply(block).build()

class CompositeKnotBuilder<S : Any> internal constructor() {
    private var name: String = "knot"
    private val stateBuilder = StateBuilder<S>()

    /** Names the knot in its error messages. */
    fun named(name: String) {
        this.name = name
    }

    fun state(block: StateBuilder<S>.() -> Unit) {
        stateBuilder.block()
    }

    internal fun build(): CompositeKnot<S> =
        CompositeKnot(checkNotNull(stateBuilder.initial) { "$name: no initial state" }, name)

    class StateBuilder<S : Any> internal constructor() {
        var initial: S? = null
    }
}
