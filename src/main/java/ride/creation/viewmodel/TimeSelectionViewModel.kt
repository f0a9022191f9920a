/*
 * Pairs a flow of the sheet's state with one call per choice.
 */
package ride.creation.viewmodel

import app.booking.TimeSelectionState
import kotlinx.coroutines.flow.Flow

/**
 * The now-or-later sheet's view model: its state, and the two choices.
 */
interface TimeSelectionViewModel {
    val uiState: Flow<TimeSelectionState>

    fun selectTimeNow()

    fun selectTimeLater()
}
