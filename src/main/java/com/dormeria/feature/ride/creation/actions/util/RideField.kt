/*
 * A field's value travels as text, with a type code that says how to parse it.
 */
package com.dormeria.feature.ride.creation.actions.util

/** One field of a ride creation: a passenger option's [key] and its typed [value]. */
data class RideField(
    val id: Int = 0,
    val position: Int = 0,
    val key: String,
    val value: Value,
) {
    /** A value as text, with the [type] code of how to read it. */
    data class Value(val type: Int, val value: String) {
        /** How a value's text is read; its code is its place in this list. */
        enum class ValueType {
            Boolean,
            Integer,
            String;

            /**
             * The code is the ordinal (Boolean 0, Integer 1, String 2), so reordering the
             * constants changes every code.
             */
            val code: Int get() = ordinal
        }
    }
}
