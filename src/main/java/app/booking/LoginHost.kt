package app.booking

import kotlinx.coroutines.flow.Flow

/**
 * The now-or-later sheet's view model: its state, and the two choices.
 */
interface LoginHost {
    val uiState: Flow<TimeSelectionState>

    fun selectTimeNow()

    fun selectTimeLater()
}
