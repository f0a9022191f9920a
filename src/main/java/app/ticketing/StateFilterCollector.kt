/*
 * Lets a Loading-only collector sit on a full ViewState flow by silently dropping every
 * non-Loading state.
 */
package app.ticketing

import app.calrivik.ViewState
import app.calrivik.ViewState.Loading
import kotlinx.coroutines.flow.FlowCollector

internal class StateFilterCollector(
    private val collector: FlowCollector<Loading>
) : FlowCollector<ViewState> {
    override suspend fun emit(value: ViewState) {
        if (value is Loading) collector.emit(value)
    }
}
