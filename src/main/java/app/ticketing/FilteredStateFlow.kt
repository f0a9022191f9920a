package app.ticketing

import app.calrivik.ViewState
import app.calrivik.ViewState.Loading
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the loading states of the wrapped flow.
internal class FilteredStateFlow(
    private val flow: Flow<ViewState>
) : Flow<Loading> {
    /**
     * Completes only when the wrapped flow does, and a state flow never does.
     */
    override suspend fun collect(collector: FlowCollector<Loading>) =
        flow.collect(StateFilterCollector(collector))
}
