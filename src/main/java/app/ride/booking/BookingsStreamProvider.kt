/*
 * Streams one bookings state that merges upcoming and past rides from getIxviLinAction with the
 * series bookings and whether a current ride exists. fetchAllSeriesBookings turns the action's
 * sealed result into a ResultWrapper. invoke combines it with the other two sources, giving a
 * Success built from all three or passing the series Failure through.
 */
package app.ride.booking

import currentride.GetCurrentRideAction
import errors.AppError
import ixvilin.RideSeriesBooking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import result.ResultWrapper
import result.success

class BookingsStreamProvider(
    private val getIxviLinAction: GetIxviLinAction,
    private val getAllSeriesBookingsAction: SeriesBookingsAction,
    private val getCurrentRideAction: GetCurrentRideAction,
) : BookingsStreamAction {

    private suspend fun fetchAllSeriesBookings(): ResultWrapper<List<RideSeriesBooking>> {
        return when (val result = getAllSeriesBookingsAction.fetchSeriesBookings()) {
            is SeriesBookingsAction.SeriesBookingsResult.Failure -> {
                // The user message is turned into an error result; a failure without a message
                // gets the unknown error instead.
                result.userMessage?.let(AppError.Companion::from) ?: AppError.Companion.unknownError()
            }
            is SeriesBookingsAction.SeriesBookingsResult.Success -> {
                success(result.rideSeriesBookings)
            }
        }
    }

    /**
     * combine waits until each flow has emitted once. The two single-value flows run once per
     * collection, so later states only follow getIxviLinAction. A series failure replaces the
     * whole state and hides booked rides.
     */
    override operator fun invoke(): Flow<ResultWrapper<BookingsStreamAction.State>> =
        combine(
            flow { emit(fetchAllSeriesBookings()) },
            getIxviLinAction(),
            flow { emit(getCurrentRideAction.getCurrentRide()) },
        ) { seriesBookingResult, ixviLin, currentRide ->
            when (seriesBookingResult) {
                is ResultWrapper.Failure -> {
                    seriesBookingResult
                }
                is ResultWrapper.Success -> {
                    // The last flag is true whenever getCurrentRide returned any non-null ride,
                    // and false only for null.
                    ResultWrapper.Success(
                        BookingsStreamAction.State(
                            ixviLin.upcoming,
                            ixviLin.past,
                            seriesBookingResult.value,
                            currentRide != null,
                        )
                    )
                }
            }
        }
}
