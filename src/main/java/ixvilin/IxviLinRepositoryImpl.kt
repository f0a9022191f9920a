/*
 * Keeps one paging state per ride filter in a StateFlow and appends each loaded page's bookings to
 * it. loadNextPage asks the caller's loadPage for the page after the stored one, and applyResult
 * then merges a success or turns a failure into an error. The ride flows map each state to its
 * ride list. FAILED_PAYMENTS throws IllegalStateException in both reset and loadNextPage.
 */
package ixvilin

import com.dormeria.lib.api.v1.models.ApiRideFilterType as RideFilter
import app.ride.booking.GetBookingsForPageAction
import errors.AppError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import result.ResultWrapper

class IxviLinRepositoryImpl : IxviLinRepository {

    /**
     * The state is replaced and never mutated, so every change is a new value that the ride flows
     * re-emit.
     */
    private val activeState = MutableStateFlow(PageState())

    override val activeRides: Flow<List<RideBooking>> =
        ActiveRidesFlow(activeState)

    private val pastState = MutableStateFlow(PageState())

    override val pastRides: Flow<List<RideBooking>> =
        PastRidesFlow(pastState)

    /**
     * A fresh PageState drops the accumulated rides and the last-page flag, so the next load
     * starts over from the fresh page number.
     */
    override fun reset(apiRideFilterType: RideFilter) {
        when (apiRideFilterType) {
            RideFilter.ACTIVE -> activeState.value = PageState()
            RideFilter.PAST -> pastState.value = PageState()
            RideFilter.FAILED_PAYMENTS ->
                error("Failed Payments cannot be loaded this way yet.")
        }
    }

    override suspend fun loadNextPage(
        filterType: RideFilter,
        loadPage: suspend (page: Int, filter: RideFilter) -> GetBookingsForPageAction.Result
    ): ResultWrapper<Unit> {
        return when (filterType) {
            RideFilter.ACTIVE -> {
                // Once the last page is stored, no load happens and Success is returned, so extra
                // calls at the end of the list do nothing.
                if (activeState.value.isLastPage) {
                    ResultWrapper.Success(Unit)
                } else {
                    // Asks for the page after the stored one, so a stored page of 2 requests page
                    // 3.
                    val result = loadPage(
                        activeState.value.page + 1,
                        filterType
                    )
                    applyResult(result, activeState)
                }
            }

            RideFilter.PAST -> {
                if (pastState.value.isLastPage) {
                    ResultWrapper.Success(Unit)
                } else {
                    val result = loadPage(
                        pastState.value.page + 1,
                        filterType
                    )
                    applyResult(result, pastState)
                }
            }

            RideFilter.FAILED_PAYMENTS ->
                error("Failed Payments cannot be loaded this way yet.")
        }
    }

    private fun applyResult(
        result: GetBookingsForPageAction.Result,
        state: MutableStateFlow<PageState>
    ): ResultWrapper<Unit> {
        return when (result) {
            is GetBookingsForPageAction.Result.Failure -> {
                // A failure leaves the state unchanged, so the next call asks for the same page
                // again. The error is built from userMessage, or is the unknown error when
                // userMessage is null.
                result.userMessage?.let(AppError.Companion::from)
                    ?: AppError.Companion.unknownError()
            }

            is GetBookingsForPageAction.Result.Success -> {
                // For example, stored page 2 with 20 rides plus a Success for page 3 with 10
                // bookings and hasMore false gives page 3, isLastPage true and 30 rides.
                state.value = PageState(
                    page = result.page,
                    isLastPage = !result.hasMore,
                    rides = state.value.rides + result.bookings
                )
                ResultWrapper.Success(Unit)
            }
        }
    }

    // Emits only the accumulated rides of the active page state.
    private class ActiveRidesFlow(
        private val source: StateFlow<PageState>
    ) : Flow<List<RideBooking>> {
        /**
         * Each collection subscribes to the StateFlow afresh and forwards only its rides, so a
         * collector receives the current list first and then each later one.
         */
        override suspend fun collect(collector: FlowCollector<List<RideBooking>>) {
            source.collect(ActiveRidesCollector(collector))
        }

        private class ActiveRidesCollector(
            private val downstream: FlowCollector<List<RideBooking>>
        ) : FlowCollector<PageState> {
            override suspend fun emit(value: PageState) {
                downstream.emit(value.rides)
            }
        }
    }

    // Emits only the accumulated rides of the past page state.
    private class PastRidesFlow(
        private val source: StateFlow<PageState>
    ) : Flow<List<RideBooking>> {
        override suspend fun collect(collector: FlowCollector<List<RideBooking>>) {
            source.collect(PastRidesCollector(collector))
        }

        private class PastRidesCollector(
            private val downstream: FlowCollector<List<RideBooking>>
        ) : FlowCollector<PageState> {
            override suspend fun emit(value: PageState) {
                downstream.emit(value.rides)
            }
        }
    }
}
