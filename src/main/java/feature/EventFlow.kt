package feature

import de.halfbit.knot3.EventRegistry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asObservable

/** A knot event source from a coroutine flow: each value becomes a change. */
fun EventRegistry.eventFlow(source: () -> Flow<Any>) {
    source { source().asObservable() }
}
