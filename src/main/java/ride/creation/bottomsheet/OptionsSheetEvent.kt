/*
 * Defines the closed set of actions the ride options sheet reports, so a when over it must cover
 * each case. Actions without data are singletons. Only the ride option change and the driver note
 * change carry values.
 */
package ride.creation.bottomsheet

import app.rideoptions.RideOption

/**
 * Used to encapsulate the user clicks on the UI, or also selections.
 */
sealed interface OptionsSheetEvent {
    /**
     * The toString override gives a short name such as "Origin" instead of the data object's
     * default name.
     */
    data object OriginEvent : OptionsSheetEvent {
        override fun toString() = "Origin"
    }

    data object DestinationEvent : OptionsSheetEvent {
        override fun toString() = "Destination"
    }

    data object TimeEvent : OptionsSheetEvent {
        override fun toString() = "Time"
    }

    data object PassengerEvent : OptionsSheetEvent {
        override fun toString() = "Passenger"
    }

    /**
     * value is typed Any, so nothing here ties its runtime type to option.
     */
    data class RideOptionChangedEvent(val option: RideOption, val value: Any) : OptionsSheetEvent {
        override fun toString() = "RideOptionChanged(option=$option, value=$value)"
    }

    data object ContinueEvent : OptionsSheetEvent {
        override fun toString() = "Continue"
    }

    data object DriverNoteEvent : OptionsSheetEvent {
        override fun toString() = "DriverNote"
    }

    /**
     * note is nullable, and a null note prints as "null" in toString.
     */
    data class DriverNoteChangedEvent(val note: String?) : OptionsSheetEvent {
        override fun toString() = "DriverNoteChanged(note=$note)"
    }
}
