/*
 * Three shapes of option value share the abstract type and name. The count and text shapes both
 * expose their value as a string ageLabel, so callers can label either one alike.
 */
package ride

import java.io.Serializable

/**
 * The value one passenger gave one of its options (passenger.PassengerOption), as the passenger
 * list names it: a switched-on option shows its name only ([GuestSpec]), a count ([AdultSpec]) and a
 * text ([ChildSpec]) show the value as their label. [type] is the option's key at the backend.
 */
sealed class PassengerSpec : Serializable {
    abstract val type: String
    abstract val name: String

    data class GuestSpec(override val type: String, override val name: String) : PassengerSpec() {
        /** A guest spec is an option switched on. */
        val value: Boolean get() = true
    }

    data class AdultSpec(override val type: String, override val name: String, val count: Int) : PassengerSpec() {
        /**
         * A count of 2 gives the label "2".
         */
        val ageLabel: String get() = count.toString()
    }

    data class ChildSpec(override val type: String, override val name: String, val text: String) : PassengerSpec() {
        val ageLabel: String get() = text
    }

    /** A passenger's type; a key the app does not know is [FALLBACK]. */
    enum class Type {
        ADULT,
        CHILD,
        INFANT,
        FALLBACK;

        companion object {
            /**
             * Compares names ignoring case, so "adult" gives ADULT. An unmatched key gives
             * FALLBACK instead of throwing as valueOf would.
             */
            fun of(key: String): Type = entries.firstOrNull { it.name.equals(key, ignoreCase = true) } ?: FALLBACK
        }
    }
}
