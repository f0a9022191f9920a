/*
 * A signal that carries a station, a title resource id, an optional instant and a flag.
 */
package app.factories

import app.model.Station
import ride.Signal
import java.time.Instant

data class NavigateToStationDetailsSignal(
    val station: Station,
    val titleRes: Int,
    val time: Instant?,
    val checkSchedulers: Boolean,
) : Signal
