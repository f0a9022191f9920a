/*
 * Converts an Observable to a Flow; collecting the flow subscribes to the source.
 */
package coroutines

import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow

/** Rx streams as coroutine flows. */
object FlowAdapters {
    fun <T : Any> asFlow(source: Observable<T>): Flow<T> = source.asFlow()
}
