package app.mapping2

import app.booking.Booking
import app.items.ItemModel
import app.items.MappingArgs
import app.ride.passenger.toNeedLabelRes
import app.spec.PassengerSpec
import app.spec.extractOverride
import app.spec.withOverride

class ItemMapper {

    // Applies the override of the booking's passenger spec with the same id, if there is one.
    private fun applyOverride(spec: PassengerSpec, booking: Booking?): PassengerSpec {
        if (booking == null) {
            return spec
        }
        // Only the first passenger spec with a matching id is used.
        return booking.passengerSpecs()?.firstOrNull { it.id() == spec.id() }?.let {
            val override = extractOverride(it)
            override?.let { width -> withOverride(spec, width) }
        } ?: spec
    }

    fun toItems(args: MappingArgs): List<ItemModel.Entry> =
        args.specs().items().map { spec ->
            ItemModel.Entry(
                spec = applyOverride(spec, args.booking()),
                labelRes = spec.need().toNeedLabelRes()
            )
        }
}
