/*
 * The contract between the place picker sheets and their feature. State and stations flow out as
 * coroutine Flows, search requests as an Rx Observable, and the person's taps come back in through
 * the on methods.
 */
package app.booking

import app.location.Location
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow
import ride.creation.viewmodel.SearchArgs

/**
 * The view model of the origin, destination and fixed-station sheets: the picker state, the
 * stations, search requests, and the person's choices.
 */
interface LocationSelectionViewModel {
    val state: Flow<PickerState>

    val searchRequests: Observable<SearchArgs>

    val stations: Flow<List<Location.KnownLocation>>

    fun onContinue()

    fun onSearch()

    fun onLocationSelected(location: Location.KnownLocation)

    fun onFixedStationSelected(station: Location.KnownLocation)

    fun onFixedStationCleared()
}
