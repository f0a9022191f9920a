/*
 * Models each row of a booking's options sheet as a sealed hierarchy, so a when over OptionItem
 * must cover every kind. Most variants carry only an id string. RideLink carries a RideDetail,
 * Link a label and a URL, and ExternalLink a URL.
 */
package billing.options

import app.rides.RideDetail
import billing.EventDispatchKt
import text.TextResource

/**
 * An entry of a booking's options sheet; [typeIndex] orders the sheet's rows.
 */
sealed class OptionItem {
    /**
     * Computed on each read by EventDispatchKt.optionIndex and never stored, so it takes no part
     * in any variant's equals.
     */
    val typeIndex: Int
        get() = EventDispatchKt.optionIndex(this)

    /** Rebooks the ride's route. */
    data class Ticket(val id: String) : OptionItem()

    /** Rebooks the ride's return trip. */
    data class Details(val id: String) : OptionItem()

    /** Rebooks the ride for the next day. */
    data class Invoice(val id: String) : OptionItem()

    /** Rebooks the ride one week later. */
    data class Receipt(val id: String) : OptionItem()

    /** The ride's booking details, one or several to choose from. */
    data class RideLink(val target: RideDetail) : OptionItem()

    /** A document of the ride, such as its receipt, opened in the browser. */
    data class Link(val text: TextResource, val url: String) : OptionItem()

    /** The ride's own page, opened in the browser. */
    data class ExternalLink(val url: String) : OptionItem()

    data class Ride(val id: String) : OptionItem()

    data class Series(val id: String) : OptionItem()

    /** Cancels a ride series. */
    data class Cancel(val id: String) : OptionItem()
}
