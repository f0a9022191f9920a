/*
 * Models a product's per-passenger option in three flavours (yes/no, count and text), each holding
 * a nullable value. need maps the backend key through Need.Type.of, so an unknown key gives
 * FALLBACK. isHidden treats a missing value as no choice: false or null, zero or negative counts,
 * and blank text all keep the details folded. For example, luggage with value 0 is hidden, while
 * value 2 is shown.
 */
package passenger

import java.io.Serializable
import model.Need

/**
 * An option a product offers each passenger (a need such as a wheelchair, a count such as luggage,
 * or a text), with the value a passenger gave it; null while none is given. [type] is its key at
 * the backend.
 */
sealed class PassengerOption : Serializable {
    /**
     * This backend key is matched ignoring case when need is derived.
     */
    abstract val type: String
    abstract val title: String
    abstract val description: String?
    abstract val additionalInfo: String?
    abstract val link: Link?

    /** The need the option stands for, by its key. */
    val need: Need.Type get() = Need.Type.of(type)

    /**
     * A value of true means chosen; false and null both hide the option.
     */
    data class BooleanPassengerOption(
        override val type: String,
        override val title: String,
        override val description: String?,
        override val additionalInfo: String?,
        override val link: Link?,
        val value: Boolean? = null,
    ) : PassengerOption()

    data class IntegerPassengerOption(
        override val type: String,
        override val title: String,
        override val description: String?,
        override val additionalInfo: String?,
        override val link: Link?,
        val value: Int? = null,
    ) : PassengerOption()

    data class StringPassengerOption(
        override val type: String,
        override val title: String,
        override val description: String?,
        override val additionalInfo: String?,
        override val link: Link?,
        val value: String? = null,
    ) : PassengerOption()

    /**
     * Must be Serializable too, because the options that hold it are Serializable.
     */
    data class Link(val text: String, val url: String) : Serializable
}

/** An option the passenger has not chosen (off, none, or no text): its details stay folded. */
fun PassengerOption.isHidden(): Boolean = when (this) {
    is PassengerOption.BooleanPassengerOption -> value != true
    is PassengerOption.IntegerPassengerOption -> (value ?: 0) <= 0
    is PassengerOption.StringPassengerOption -> value.isNullOrBlank()
}
