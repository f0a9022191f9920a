package app.ticketing

import app.calrivik.ViewState
import app.calrivik.ViewState.LoadingState
import kotlinx.coroutines.flow.FlowCollector

internal class StateFilterCollector(
    private val collector: FlowCollector<LoadingState>
) : FlowCollector<ViewState> {
    override suspend fun emit(value: ViewState) {
        // Other states are dropped here, never passed downstream.
        if (value is LoadingState) collector.emit(value)
    }
}
