/*
 * Models the location picker screen as either loading or ready, where ready comes as a departure
 * or an arrival variant. The caller supplies the location text, its colour and the two enabled
 * flags. Each variant fixes its own title, text colour, icon and the navigation targets behind the
 * start and end icons. A renderer can read the same Ready properties whatever the variant.
 */
package app.booking

import colors.PickerColors
import app.messages.SnackbarMessage
import app.res.DrawableRes
import ride.creation.bottomsheet.NavigationTarget
import text.TextResource

sealed interface PickerState {

    data object Loading : PickerState

    sealed interface Ready : PickerState {

        val title: TextResource
        val startIcon: NavigationTarget
        /**
         * In both variants icon is filled from DrawableRes and textColor from PickerColors, so
         * both hold plain ints rather than typed resources.
         */
        val icon: Int
        val endIcon: NavigationTarget
        val textColor: Int
        val locationText: TextResource
        val locationTextColor: Int
        val locationSelectionEnabled: Boolean
        val confirmButtonEnabled: Boolean

        data class Departure(
            override val locationText: TextResource,
            override val locationTextColor: Int,
            override val locationSelectionEnabled: Boolean,
            override val confirmButtonEnabled: Boolean,
        ) : Ready {
            override val title: TextResource = TextResource.of(SnackbarMessage.PICKER_ORIGIN_LABEL)
            override val textColor: Int = PickerColors.ORIGIN_TEXT
            override val endIcon: NavigationTarget = NavigationTarget.OriginSearch.INSTANCE
            override val startIcon: NavigationTarget = NavigationTarget.OriginContinue.INSTANCE
            override val icon: Int = DrawableRes.ORIGIN_ICON
        }

        data class Arrival(
            override val locationText: TextResource,
            override val locationTextColor: Int,
            override val locationSelectionEnabled: Boolean,
            override val confirmButtonEnabled: Boolean,
        ) : Ready {
            override val title: TextResource = TextResource.of(SnackbarMessage.PICKER_DESTINATION_LABEL)
            override val textColor: Int = PickerColors.ORIGIN_IN_PROGRESS
            override val endIcon: NavigationTarget = NavigationTarget.DestinationSearch.INSTANCE
            override val startIcon: NavigationTarget = NavigationTarget.DestinationContinue.INSTANCE
            override val icon: Int = DrawableRes.DESTINATION_ICON
        }
    }
}
