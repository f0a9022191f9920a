/*
 * Declares what the config step's screen calls: one exit forward to the shop, one out of it, and
 * four setters. Each setter addresses an option by slug and field type and differs only in the
 * form of the value.
 */
package app.calrivik.config

import app.location.Location
import ticketing.ProductValue.FieldType

/** The config step: the options the shop asks for before it lists products. */
interface CalriVikConfigDelegate {
    /** Goes on to the shop step with the options as set. */
    fun showShop()

    /** Closes the shop without a result. */
    fun closeShop()

    fun setTimestamp(slug: String, timestamp: Long, type: FieldType)

    fun setLocation(slug: String, location: Location, type: FieldType)

    fun setValue(slug: String, value: Any, type: FieldType)

    /** Sets a time of day: [hours] and [minutes]. */
    fun setTimeOfDay(slug: String, hours: Int, minutes: Int, type: FieldType)
}
