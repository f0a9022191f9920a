// Replacement for Knot 3 (de.halfbit.knot3), which no registry here serves: written from the app's callers.
package de.halfbit.knot3

/** A prime of a [CompositeKnot]: registers its reducers, events and actions on it. */
interface EventHandler<S : Any> {
    fun attach(knot: CompositeKnot<S>)
}
