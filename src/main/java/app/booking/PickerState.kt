package app.booking

import colors.PickerColors
import messages.SnackbarMessage
import ride.creation.bottomsheet.NavigationTarget
import text.TextResource

internal sealed interface PickerState {

    data object Loading : PickerState

    /**
     * Each Ready variant fixes its title, colour and icons, so only the four constructor values
     * change with state.
     */
    sealed interface Ready : PickerState {

        val title: TextResource
        val startIcon: NavigationTarget
        val endIcon: NavigationTarget
        val textColor: Int
        val locationText: TextResource
        val locationTextColor: Int
        val locationSelectionEnabled: Boolean
        val confirmButtonEnabled: Boolean

        /**
         * Body properties stay out of equals, hashCode and copy, so two Departure states compare
         * by their constructor values only.
         */
        data class Departure(
            override val locationText: TextResource,
            override val locationTextColor: Int,
            override val locationSelectionEnabled: Boolean,
            override val confirmButtonEnabled: Boolean,
        ) : Ready {
            override val title: TextResource = TextResource.from(SnackbarMessage.PICKER_ORIGIN_LABEL)
            override val textColor: Int = PickerColors.ORIGIN_TEXT
            override val endIcon: NavigationTarget = NavigationTarget.OriginSearch
            override val startIcon: NavigationTarget = NavigationTarget.OriginContinue
        }

        data class Arrival(
            override val locationText: TextResource,
            override val locationTextColor: Int,
            override val locationSelectionEnabled: Boolean,
            override val confirmButtonEnabled: Boolean,
        ) : Ready {
            override val title: TextResource = TextResource.from(SnackbarMessage.PICKER_DESTINATION_LABEL)
            override val textColor: Int = PickerColors.ORIGIN_IN_PROGRESS
            /**
             * Icons are reversed from Departure: search is on the start side and continue on the
             * end side.
             */
            override val endIcon: NavigationTarget = NavigationTarget.DestinationContinue
            override val startIcon: NavigationTarget = NavigationTarget.DestinationSearch
        }
    }
}
