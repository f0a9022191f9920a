// Replacement for Knot 3 (de.halfbit.knot3), which no registry here serves: written from the app's callers.
package de.halfbit.knot3

/** What a reducer returns: the next state and the action to perform, if any. */
data class ReduceResult<S : Any>(val state: S, val action: Any?)
