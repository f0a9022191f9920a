/*
 * Names the passenger needs as a nested enum and maps a backend key onto one of them.
 */
package model

/** The needs a passenger option stands for; each has its icon (app.ride.passenger.toNeedLabelRes). */
object Need {
    enum class Type {
        BAHNCARD,
        NATIONAL_TICKET,
        ACCOMPANYING,
        BICYCLE,
        CHILDSEAT,
        FALLBACK,
        DOG,
        DEUTSCHLANDTICKET,
        LUGGAGE,
        PUBLIC_TRANSPORT_TICKET,
        PUSHCHAIR,
        WALKER,
        WHEELCHAIR,
        ID_CARD,
        DISABLED_PASS;

        /**
         * Matching is by enum name and ignores case: "wheelchair" and "WHEELCHAIR" both give
         * WHEELCHAIR, and an unlisted key such as "scooter" gives FALLBACK.
         */
        companion object {
            /** The need of an option's key at the backend; an unknown key is [FALLBACK]. */
            fun of(key: String): Type = entries.firstOrNull { it.name.equals(key, ignoreCase = true) } ?: FALLBACK
        }
    }
}
