/*
 * Maps known locations to StationItem rows and draws them as a Compose column, with one tappable
 * row and a divider per item.
 */
package app.station

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.location.Location
import kotlinx.collections.immutable.ImmutableList

/** A station in a list: its name, and its short name when it has one. */
data class StationItem(val name: String, val detail: String?)

/**
 * shortName becomes the detail, so a null shortName leaves the row with one line.
 */
fun Location.KnownLocation.toStationItem(): StationItem = StationItem(name, shortName)

/** The stations, one row each; onItemClick gets the row's index. */
@Composable
fun StationList(items: ImmutableList<StationItem>, onItemClick: (Int) -> Unit) = Column(Modifier.fillMaxWidth()) {
    /**
     * The click passes the row's position, not the item, so callers look the item up in their own
     * list.
     */
    items.forEachIndexed { index, item ->
        Column(
            Modifier
                .fillMaxWidth()
                .clickable { onItemClick(index) }
                .padding(vertical = 12.dp)
        ) {
            Text(item.name, style = MaterialTheme.typography.bodyLarge)
            // Only a non-null detail adds the second, smaller line.
            item.detail?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
        // Every row, the last one included, gets a divider below it.
        HorizontalDivider()
    }
}
