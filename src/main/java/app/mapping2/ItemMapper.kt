/*
 * Maps each option spec in the mapping arguments to one option item, keeping their order, with the
 * spec after any booking override and an icon resource taken from the spec's need.
 */
package app.mapping2

import domain.Passenger
import passenger.OptionsModel
import app.items.MappingArgs
import app.ride.passenger.toNeedLabelRes
import passenger.PassengerOption
import app.spec.extractOverride
import app.spec.withOverride

class ItemMapper {

    // Applies the override of the booking's passenger spec with the same id, if there is one.
    private fun applyOverride(spec: PassengerOption, booking: Passenger?): PassengerOption {
        if (booking == null) {
            return spec
        }
        // Specs are matched by passenger type, and the first match wins; no booking passengers, no
        // match, or no extracted override all return the spec unchanged.
        return booking.passengers?.firstOrNull { it.type == spec.type }?.let {
            val override = extractOverride(it)
            override?.let { specOverride -> withOverride(spec, specOverride) }
        } ?: spec
    }

    fun toItems(args: MappingArgs): List<OptionsModel.OptionItem> =
        args.specs.options.map { spec ->
            OptionsModel.OptionItem(
                passengerOption = applyOverride(spec, args.booking),
                iconRes = spec.need.toNeedLabelRes()
            )
        }
}
