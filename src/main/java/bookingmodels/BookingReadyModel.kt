package bookingmodels

import app.station.Station

/** The review sheet of a chosen offer: header, its stations, and the bottom with Book. */
data class BookingReadyModel(
    val header: BookingHeader,
    val stations: List<Station>,
    val bottom: BottomModel,
)
