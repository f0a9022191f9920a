/*
 * Lists each hop as its from-stop, a summary line, then its to-stop, so a stop shared by two hops
 * appears twice. Only the first from-stop and the last to-stop report a station id; the other
 * stops accept taps but do nothing.
 */
package app.itinerary

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.hops.HopItem
import com.dormeria.lib.api.v1.models.ApiOfferedSolution
import kotlinx.collections.immutable.ImmutableList
import text.ui.resolve
import theme.AppTheme

/**
 * The ride's itinerary: each leg's start and end with their times, and what travels it. The first
 * stop is the pickup and the last the drop-off; a tap on one sends its id ("pickup", "dropoff"), a
 * tap on a leg of public transport asks for its shuttle.
 */
@Composable
fun ItineraryHops(
    hops: ImmutableList<HopItem>,
    onStationClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    onShuttleClick: () -> Unit,
) {
    Column(modifier.fillMaxWidth()) {
        // Each stop shows its name when present, and otherwise its address.
        hops.forEachIndexed { index, hop ->
            Stop(hop.factStopOfFromTime, hop.factStopOfFromName ?: hop.factStopOfFromAddress) {
                // With a single hop both of its stops report, since index 0 is also lastIndex.
                if (index == 0) onStationClick(PICKUP)
            }
            val title = hop.title.resolve()
            // The summary joins a non-blank title and a positive delay, so Bus 12 with a delay of
            // 3 reads Bus 12 · 3 min. The 72 dp start padding equals the 64 dp time column plus
            // the 8 dp spacer. Taps reach onShuttleClick only for public-transport hops.
            Text(
                text = listOfNotNull(title.takeIf { it.isNotBlank() }, hop.delayMinutes.takeIf { it > 0 }?.let { "$it min" }).joinToString(" · "),
                color = AppTheme.colors.textSecondary,
                style = MaterialTheme.typography.caption,
                modifier = Modifier
                    .padding(start = 72.dp, top = 4.dp, bottom = 4.dp)
                    .clickable(enabled = hop.hopType == ApiOfferedSolution.Hop.Type.PUBLIC_TRANSPORT, onClick = onShuttleClick),
            )
            Stop(hop.factStopOfToTime, hop.factStopOfToName ?: hop.factStopOfToAddress) {
                if (index == hops.lastIndex) onStationClick(DROPOFF)
            }
        }
    }
}

@Composable
private fun Stop(time: String, place: String, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp)) {
        Text(time, modifier = Modifier.width(64.dp), style = MaterialTheme.typography.body2)
        Spacer(Modifier.width(8.dp))
        Text(place, style = MaterialTheme.typography.body1, color = AppTheme.colors.textPrimary)
    }
}

private const val PICKUP = "pickup"
private const val DROPOFF = "dropoff"
