package ride.creation.bottomsheet

import ride.creation.viewmodel.LocationSelectionViewModel
import ride.model.LocationSelectionType

class LocationSelectionModule {

    /**
     * Arrival and departure content share the passed view model. Only the LocationSelectionType
     * differs.
     */
    fun createArrivalViewModel(viewModel: LocationSelectionViewModel): LocationSelectionBottomSheetContent {
        return LocationSelectionBottomSheetContent(
            viewModel = viewModel,
            locationSelectionType = LocationSelectionType.Arrival,
        )
    }

    fun createDepartureViewModel(viewModel: LocationSelectionViewModel): LocationSelectionBottomSheetContent {
        return LocationSelectionBottomSheetContent(
            viewModel = viewModel,
            locationSelectionType = LocationSelectionType.Departure,
        )
    }
}
