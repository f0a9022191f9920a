package solution

import address.AddressFormatter
import app.map.ui.MapTrack
import app.map.ui.MarkerInfo
import app.map.ui.MarkerInfoData
import com.dormeria.R
import com.dormeria.lib.api.v1.models.ApiOfferedSolution
import com.google.android.gms.maps.model.LatLng
import text.TextResource

/** The solution's pickup and drop-off as map markers, named by their address. */
fun ApiOfferedSolution.toAddressItems(addressFormatter: AddressFormatter): List<MarkerInfo> = listOf(
    MarkerInfo(LatLng(pickup.lat, pickup.lng), MarkerInfoData(TextResource.of(R.string.stop_pickup), TextResource.of(addressFormatter.format(pickup)), R.color.stop_pickup, R.drawable.ic_stop, "pickup")),
    MarkerInfo(LatLng(dropoff.lat, dropoff.lng), MarkerInfoData(TextResource.of(R.string.stop_dropoff), TextResource.of(addressFormatter.format(dropoff)), R.color.stop_dropoff, R.drawable.ic_stop, "dropoff")),
)

/** The solution's legs as map tracks: solid in the vehicle, dotted on foot or by public transport. */
fun ApiOfferedSolution.toSolutionItems(): List<MapTrack> = hops.map { hop ->
    MapTrack(
        color = if (hop.type == ApiOfferedSolution.Hop.Type.DRT) R.color.stop_pickup else R.color.stop_dropoff,
        isDottedTrack = hop.type != ApiOfferedSolution.Hop.Type.DRT,
        points = listOf(LatLng(hop.from.lat, hop.from.lng), LatLng(hop.to.lat, hop.to.lng)),
    )
}
