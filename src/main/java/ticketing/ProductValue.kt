/*
 * Models the typed options that a ticketing product or the shop configuration asks the user to
 * fill in, with one subclass for each kind of value. Every subclass carries the same five common
 * fields, so code can list, label and check options without knowing their kind, and then use a
 * when over the sealed class to read or set the typed value. The subclasses are data classes, so
 * an updated value is made with copy, and equality compares every field.
 */
package ticketing

import com.dormeria.lib.api.v1.models.ApiPoint
import java.time.Instant
import java.time.ZoneId
import app.location.Location
import text.TextResource

/**
 * One option of a ticketing product or of the shop's configuration, with the value the user gave
 * it so far (null while unset). [slug] is the option's name at the backend.
 */
sealed class ProductValue {
    abstract val slug: String
    abstract val title: String
    /**
     * May be null, so screens must handle an option that has no description.
     */
    abstract val description: String?
    abstract val required: Boolean
    abstract val type: FieldType

    /** Which of a product's option lists an option belongs to. */
    enum class FieldType {
        PURCHASE,
        REDEMPTION,
    }

    /**
     * Holds three states: true, false, and null while the user has not answered.
     */
    data class BooleanValue(
        override val slug: String,
        override val title: String,
        override val description: String?,
        override val required: Boolean,
        override val type: FieldType,
        val value: Boolean?,
    ) : ProductValue()

    data class IntValue(
        override val slug: String,
        override val title: String,
        override val description: String?,
        override val required: Boolean,
        override val type: FieldType,
        val value: Int?,
    ) : ProductValue()

    data class FloatValue(
        override val slug: String,
        override val title: String,
        override val description: String?,
        override val required: Boolean,
        override val type: FieldType,
        val value: Float?,
    ) : ProductValue()

    /**
     * value stays null while unset; an empty string is a separate value that counts as set.
     */
    data class StringValue(
        override val slug: String,
        override val title: String,
        override val description: String?,
        override val required: Boolean,
        override val type: FieldType,
        val value: String?,
    ) : ProductValue()

    /** A date; [dateKind] says which dates its picker offers. */
    data class ZoneDateValue(
        override val slug: String,
        override val title: String,
        override val description: String?,
        override val required: Boolean,
        override val type: FieldType,
        val minValue: Instant?,
        val maxValue: Instant?,
        val currentDate: Instant,
        val dateKind: FieldConstraint,
        val instant: Instant? = null,
        val dateText: String? = null,
        val zoneId: ZoneId = ZoneId.systemDefault(),
    ) : ProductValue() {
        // Only steers the picker; minValue and maxValue are separate fields and are not derived
        // from it here.
        enum class FieldConstraint {
            BIRTHDAY,
            FUTURE,
            NONE,
        }
    }

    /** A date and a time of day, set one after the other. */
    data class DateTimeValue(
        override val slug: String,
        override val title: String,
        override val description: String?,
        override val required: Boolean,
        override val type: FieldType,
        val instant: Instant?,
        val timePair: Pair<Int, Int>?,
        val dateText: String?,
        val timeText: String?,
        val currentDate: Instant,
        val zoneId: ZoneId = ZoneId.systemDefault(),
    ) : ProductValue()

    /**
     * selectedOption holds a whole OptionItem, so with data-class equality it matches an entry of
     * options only when all four fields agree.
     */
    data class OptionValue(
        override val slug: String,
        override val title: String,
        override val description: String?,
        override val required: Boolean,
        override val type: FieldType,
        val options: List<OptionItem>,
        val selectedOption: OptionItem?,
    ) : ProductValue() {
        /**
         * value and displayValue are kept apart, so the label shown can differ from the stored
         * value; price is text as given, not a number.
         */
        data class OptionItem(
            val value: String,
            val displayValue: String,
            val description: String?,
            val price: String?,
        )
    }

    /** A place: its point goes to the backend, [locationText] to the screen. */
    data class LocationValue(
        override val slug: String,
        override val title: String,
        override val description: String?,
        override val required: Boolean,
        override val type: FieldType,
        val value: ApiPoint?,
        val location: Location?,
        val locationText: TextResource?,
    ) : ProductValue()
}
