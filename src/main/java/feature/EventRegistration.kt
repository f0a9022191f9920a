/*
 * Bridges a Kotlin flow into the knot's RxJava event sources; source() is called only when the
 * knot subscribes.
 */
package feature

import de.halfbit.knot3.EventRegistry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asObservable

/** Registers a flow as an event source of the knot: each item it emits becomes a change. */
fun EventRegistry.register(source: () -> Flow<Any>) {
    source { source().asObservable() }
}
