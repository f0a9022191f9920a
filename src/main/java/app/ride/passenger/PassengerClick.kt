/*
 * Both kinds of tap carry the tapped row's index, so a handler can read index without checking
 * which kind came.
 */
package app.ride.passenger

/** A tap on the passenger list: a row to edit it, or its remove icon. */
sealed class PassengerClick {
    abstract val index: Int

    data class Select(override val index: Int) : PassengerClick()

    data class Remove(override val index: Int) : PassengerClick()
}
