/*
 * Builds a ride's editing limits from a backend product. Each product option becomes a passenger
 * type with its type and name, and each extra becomes a passenger option of the matching kind.
 */
package ride

import com.dormeria.lib.api.v1.models.ApiPassengerOption
import com.dormeria.lib.api.v1.models.ApiProduct
import domain.Passenger
import java.io.Serializable
import passenger.PassengerOption

/**
 * What a product allows a ride, for editing its passengers: the passenger types one can add and
 * the options each passenger may have (without values).
 */
data class RideConstraints(
    val productId: String,
    val passengerTypes: List<Passenger.Product> = emptyList(),
    val options: List<PassengerOption> = emptyList(),
) : Serializable {
    companion object {
        fun of(product: ApiProduct): RideConstraints = RideConstraints(
            productId = product.id,
            passengerTypes = product.options.map { Passenger.Product(it.type, it.name) },
            options = product.extras.map { it.toPassengerOption() },
        )

        /**
         * Copies type, title, description, additional info and the link, when there is one, into
         * the option class for its kind. The when covers every Kind, so a new Kind will not
         * compile here.
         */
        private fun ApiPassengerOption.toPassengerOption(): PassengerOption {
            val link = link?.let { PassengerOption.Link(it.text, it.url) }
            return when (kind) {
                ApiPassengerOption.Kind.BOOLEAN -> PassengerOption.BooleanPassengerOption(type, title, description, additionalInfo, link)
                ApiPassengerOption.Kind.INTEGER -> PassengerOption.IntegerPassengerOption(type, title, description, additionalInfo, link)
                ApiPassengerOption.Kind.STRING -> PassengerOption.StringPassengerOption(type, title, description, additionalInfo, link)
            }
        }
    }
}
