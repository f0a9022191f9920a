/*
 * Checks that a composite knot reduces its changes in the order they arrive and that an action's
 * resulting change re-enters the same reducer. One prime registers reducers for three change
 * types, an action performer that maps SaveAction back into a Saved change, and an event source.
 * The test subscribes to the state before compose() wires everything, then pushes changes and
 * compares the recorded states.
 */
package de.halfbit.knot3

import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Test

class CompositeKnotTest {

    private sealed class Change {
        data class Add(val text: String) : Change()
        data object Save : Change()
        data object Saved : Change()
    }

    private data object SaveAction

    private data class Notes(val items: List<String>)

    @Test
    fun changesAreReducedInOrderAndActionsFeedTheirChangesBack() {
        val saved = mutableListOf<String>()
        /**
         * The composite starts from an empty note list; primes add their reducers afterwards.
         */
        val knot = compositeKnot<Notes> { state { initial = Notes(emptyList()) } }
        knot.registerPrime<Change> {
            changes {
                // .only yields the new state with no action.
                reduce<Change.Add> { change -> copy(items = items + change.text).only }
                // Keeps the state unchanged and schedules SaveAction.
                reduce<Change.Save> { this + SaveAction }
                reduce<Change.Saved> { copy(items = items + "saved").only }
            }
            actions {
                // Each SaveAction is recorded in saved and turned into Change.Saved, which goes
                // back through the reducers.
                perform<SaveAction> { map { saved += "done"; Change.Saved } }
            }
            events {
                // A one-item source whose change is reduced when compose() subscribes to it.
                source { Observable.just(Change.Add("from source")) }
            }
        }
        /**
         * Subscribing before compose() captures the initial state too.
         */
        val states = knot.state.test()
        /**
         * Composition wires the primes and subscribes the source, so "from source" is reduced
         * before any accepted change.
         */
        knot.compose()

        knot.change.accept(Change.Add("a"))
        knot.change.accept(Change.Save)
        knot.change.accept(Change.Add("b"))

        /**
         * Save triggered exactly one action run.
         */
        assertEquals(listOf("done"), saved)
        /**
         * "saved" lands between "a" and "b": the action's change was reduced before "b" was
         * accepted.
         */
        assertEquals(listOf("from source", "a", "saved", "b"), states.values().last().items)
        /**
         * Five states: the initial one plus four list changes (source, a, saved, b); the Save
         * reduction keeps the state and adds no emission.
         */
        assertEquals(5, states.values().size)
    }
}
