/*
 * Turns domain Passenger bookings into PassengerItem rows for the adapter. toPassengerItems
 * numbers each booking by its list position and hands it to toPassengerItem. That function picks
 * the title and the type icon, and it builds the subtitle with joinPassengerNames from the
 * booking's passenger specs.
 */
package app.ride.passenger

import domain.Passenger
import ride.PassengerSpec
import text.TextResource

/**
 * Names are joined with joinToString's default ", " separator, and adults and children get their
 * age label in parentheses, so a guest A and a child B with label L give "A, B (L)".
 */
private fun joinPassengerNames(booking: Passenger): TextResource {
    return if (booking.passengers.isEmpty()) {
        TextResource.EMPTY
    } else {
        TextResource.of(booking.passengers.joinToString { passenger ->
            when (passenger) {
                is PassengerSpec.GuestSpec -> passenger.name
                is PassengerSpec.AdultSpec -> "${passenger.name} (${passenger.ageLabel})"
                is PassengerSpec.ChildSpec -> "${passenger.name} (${passenger.ageLabel})"
            }
        })
    }
}

fun Passenger.toPassengerItem(
    index: Int,
    removeIconVisible: Boolean
): PassengerItem {
    // The rider's first and last name are used when rideInfo is present; otherwise the product
    // name is the title.
    val title = rideInfo
        ?.let { info -> TextResource.of("${info.firstName} ${info.lastName}") }
        ?: TextResource.of(product.name)

    val typeIcon = product.type.toPassengerTypeLabelRes()
    val passengerText = joinPassengerNames(
        booking = this
    )
    return PassengerItem(
        icon = typeIcon,
        titleText = title,
        subtitleText = passengerText,
        subtitleTextVisible = passengerText != TextResource.EMPTY,
        removeIconVisible = removeIconVisible,
        onEditClick = PassengerClick.Select(
            index = index
        ),
        onRemoveClick = PassengerClick.Remove(
            index = index
        )
    )
}

// Every entry except the first one shows the remove icon.
fun List<Passenger>.toPassengerItems(): List<PassengerItem> {
    // The index becomes both clicks' index, so it must match the row position in the
    // adapter.
    return mapIndexed { index, booking ->
        booking.toPassengerItem(
            index = index,
            removeIconVisible = index > 0
        )
    }
}
