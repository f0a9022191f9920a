/*
 * Models a ride's passenger and converts it both ways with the backend's passenger selection. from
 * reads a booked selection against the ride's constraints; an unknown passenger type gets its raw
 * type key as its name. toApiPassengerSelection writes the type, option values and name back.
 */
package domain

import com.dormeria.lib.api.v1.models.ApiOption
import com.dormeria.lib.api.v1.models.ApiRideResponse
import java.io.Serializable
import passenger.PassengerOption
import ride.PassengerSpec
import ride.RideConstraints

/**
 * One passenger of a ride: its type ([product]: the type's name and kind), the values it gave the
 * product's options ([passengers], in the product's order) and, when booked for someone else, the
 * name it travels under ([rideInfo]).
 */
data class Passenger(
    val product: Product,
    val passengers: List<PassengerSpec> = emptyList(),
    val rideInfo: RideInfo? = null,
) : Serializable {

    /** A passenger type: its key at the backend ("adult") and its name for the screen. */
    data class Product(val key: String, val name: String) : Serializable {
        /**
         * Derived from key on each read, not stored.
         */
        val type: PassengerSpec.Type get() = PassengerSpec.Type.of(key)
    }

    data class RideInfo(val firstName: String, val lastName: String) : Serializable

    companion object {
        /** A booked ride's passenger, named by the product's types and options. */
        fun from(selection: ApiRideResponse.PassengerSelection, constraints: RideConstraints): Passenger = Passenger(
            product = constraints.passengerTypes.firstOrNull { it.key == selection.type } ?: Product(selection.type, selection.type),
            passengers = selection.options.mapNotNull { option ->
                val definition = constraints.options.firstOrNull { it.type == option.type }
                // An option type that the constraints do not define keeps its type as title and
                // becomes an AdultSpec, unless it has text.
                val title = definition?.title ?: option.type
                // Order matters: an option with text becomes a ChildSpec whatever its definition,
                // even a boolean one.
                when {
                    option.text != null -> PassengerSpec.ChildSpec(option.type, title, option.text)
                    // A boolean option counts only when its value is above 0, so value 0 drops it.
                    // The value itself is not kept, so an option read as 3 is written back as 1.
                    definition is PassengerOption.BooleanPassengerOption -> PassengerSpec.GuestSpec(option.type, title).takeIf { option.value > 0 }
                    else -> PassengerSpec.AdultSpec(option.type, title, option.value)
                }
            },
            rideInfo = if (selection.firstName != null || selection.lastName != null) {
                // If either name is present, a RideInfo is made and the missing name becomes
                // empty; with neither, rideInfo stays null.
                RideInfo(selection.firstName.orEmpty(), selection.lastName.orEmpty())
            } else {
                null
            },
        )
    }
}

/** The passenger as the backend takes it: its type, its options' values and its name. */
fun Passenger.toApiPassengerSelection(): ApiRideResponse.PassengerSelection = ApiRideResponse.PassengerSelection(
    type = product.key,
    options = passengers.map { spec ->
        when (spec) {
            is PassengerSpec.GuestSpec -> ApiOption(spec.type, 1)
            is PassengerSpec.AdultSpec -> ApiOption(spec.type, spec.count)
            is PassengerSpec.ChildSpec -> ApiOption(spec.type, 1, spec.text)
        }
    },
    firstName = rideInfo?.firstName,
    lastName = rideInfo?.lastName,
)
