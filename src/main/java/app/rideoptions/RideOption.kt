/*
 * A sealed, Serializable option with one subclass per value kind. The subclass fixes the value's
 * type, while value on the base class stays Any?, so callers must match on the subclass to get a
 * typed value.
 */
package app.rideoptions

import java.io.Serializable

/**
 * An option of the ride that the product offers (its extras), of boolean, integer or string kind,
 * with the value chosen for it (null while none is chosen); [icon] is the option's kind of need.
 */
sealed class RideOption : Serializable {
    abstract val key: String
    abstract val label: String
    abstract val icon: Category
    abstract val value: Any?

    enum class Category { STORAGE, FALLBACK, BOOK_FOR_OTHERS }

    /**
     * Serializing needs every field to be serializable. Category is an enum and the values are
     * boxed primitives or strings, so every subclass qualifies.
     */
    data class BooleanOption(override val key: String, override val label: String, override val icon: Category, override val value: Boolean?) : RideOption()

    data class IntegerOption(override val key: String, override val label: String, override val icon: Category, override val value: Int?) : RideOption()

    data class StringOption(override val key: String, override val label: String, override val icon: Category, override val value: String?) : RideOption()
}
