/*
 * Shows a bottom-sheet panel with a centered title, a list of known stations and a close button,
 * and reports each user choice through one event callback. A tap on a station row is turned into a
 * StationSelected event carrying that station, and the button sends CloseClicked. When the panel
 * first appears, the title is also read aloud to accessibility services.
 */
package ride.creation.bottomsheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.composables.RoundedFilledButton
import app.location.Location
import commonres.ResourceIds
import app.messages.SnackbarMessage
import app.station.StationList
import app.station.toStationItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * The stations list drives both the rows and the event payloads, so a row index always refers back
 * to the same station.
 */
@Composable
internal fun FixedStationContent(
    stations: ImmutableList<Location.KnownLocation>,
    onClick: (FixedStationEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 32.dp),
            text = stringResource(SnackbarMessage.fixedStationTitle),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium,
        )

        // The rows are mapped from stations in the same order, so the clicked index looks up the
        // matching station directly; for example, a tap on the third row sends stations[2].
        StationList(
            items = stations.map { it.toStationItem() }.toImmutableList(),
            onItemClick = { index -> onClick(FixedStationEvent.StationSelected(stations[index])) },
        )

        RoundedFilledButton(
            modifier = Modifier.padding(top = 24.dp),
            text = stringResource(ResourceIds.close),
            onClick = { onClick(FixedStationEvent.CloseClicked) },
        )
    }

    val view = LocalView.current
    // stringResource can only be called from composable code, so the text is resolved here,
    // outside the effect's coroutine.
    val description = stringResource(SnackbarMessage.fixedStationTitle)
    // With Unit as its key, the effect runs once when the panel enters composition and does not
    // run again on recomposition, so the title is announced once per showing.
    LaunchedEffect(Unit) {
        view.announceForAccessibility(description)
    }
}
