/*
 * Lays the stations out in a plain Column rather than a lazy list, so every row is composed at
 * once however long the list is. The station's id is the only thing passed back on a tap.
 */
package stations

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.station.Station
import kotlinx.collections.immutable.ImmutableList

/** The stops of a ride, one row each with its time; a tap gives the stop's id. */
@Composable
fun StationList(items: ImmutableList<Station>, onSelect: (String) -> Unit, modifier: Modifier = Modifier) = Column(modifier.fillMaxWidth()) {
    items.forEach { station ->
        Row(
            Modifier
                .fillMaxWidth()
                .clickable { onSelect(station.id) }
                .padding(vertical = 8.dp)
        ) {
            // A station with no time has no time cell, so its name starts at the row's left edge
            // instead of lining up with the names of timed rows.
            station.time?.let { Text(it, style = MaterialTheme.typography.bodyLarge, modifier = Modifier.padding(end = 16.dp)) }
            Text(station.name, style = MaterialTheme.typography.bodyLarge)
        }
    }
}
