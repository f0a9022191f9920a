/*
 * Draws the bottom-sheet content for picking a prebooking time from a
 * PrebookingTimeSelectionViewState and holds no state of its own. Every tap becomes a
 * RideCreationEvent passed to the caller's onClick, so changes in selection only show once the
 * caller supplies a new state. The public composable stacks a header, optional lounge chips, a
 * warning line, one row per time entry, an optional ride-series toggle and a confirm button, using
 * the private helpers for chip colours, the error icon and the shared icon-text row. On entering
 * composition it also makes one accessibility announcement.
 */
package ride.creation.bottomsheet

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Chip
import androidx.compose.material.ChipColors
import androidx.compose.material.ChipDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.PrebookingTimeSelectionViewState
import app.composables.AppSwitch
import app.composables.RoundedFilledButton
import app.ui.text.resolveText
import theme.AppTheme
import com.dormeria.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun chipColors(enabled: Boolean): ChipColors {
    // Selected chips take the action colour with a 0.24 alpha background, and unselected ones take
    // the surface colour at 0.1, so the text keeps full colour while the fill stays faint.
    val color = if (enabled) AppTheme.colors.action else AppTheme.colors.surface
    return ChipDefaults.chipColors(
        backgroundColor = color.copy(alpha = if (enabled) 0.24f else 0.1f),
        contentColor = color
    )
}

@Composable
private fun errorIcon() = Icon(
    painter = painterResource(R.drawable.ic_error),
    contentDescription = null,
    modifier = Modifier.rotate(180f),
    tint = AppTheme.colors.error
)

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun loungesContent(
    lounges: Pair<PrebookingTimeSelectionViewState.Lounge, PrebookingTimeSelectionViewState.Lounge>,
    onClick: (RideCreationEvent) -> Unit
) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .padding(start = 16.dp, top = 24.dp, end = 16.dp)
) {
    // The chips render selection only through isSelected and send each lounge's own clickEvent,
    // leaving the choice between the two lounges to whoever handles the event.
    Chip(
        onClick = { onClick(lounges.first.clickEvent) },
        colors = chipColors(lounges.first.isSelected)
    ) {
        Text(
            text = resolveText(lounges.first.title),
            style = MaterialTheme.typography.body1
        )
    }

    Spacer(Modifier.width(8.dp))

    Chip(
        onClick = { onClick(lounges.second.clickEvent) },
        colors = chipColors(lounges.second.isSelected)
    ) {
        Text(
            text = resolveText(lounges.second.title),
            style = MaterialTheme.typography.body1
        )
    }
}

/**
 * Shared row for time entries and the series toggle: leading icon, label, then a weighted spacer
 * that pushes the optional trailing content to the far end, inside a 48dp-high area that is
 * clickable as a whole.
 */
@Composable
private fun content(
    text: String,
    @DrawableRes iconLeading: Int,
    onClick: () -> Unit,
    iconTrailing: @Composable (() -> Unit)? = null
) = Row(
    modifier = Modifier
        .height(48.dp)
        .clickable(onClick = onClick),
    verticalAlignment = Alignment.CenterVertically
) {
    Icon(
        painter = painterResource(iconLeading),
        contentDescription = null,
        modifier = Modifier.padding(start = 16.dp),
        tint = AppTheme.colors.textPrimary
    )

    // A padding-only spacer, so it takes up a 16dp width between the icon and the text.
    Spacer(Modifier.padding(start = 16.dp))

    Text(
        text = text,
        color = AppTheme.colors.textPrimary,
        style = MaterialTheme.typography.body1
    )

    Spacer(Modifier.weight(1f))

    // The gap after the trailing content is added only when a trailing lambda is passed, so rows
    // without one end with no extra 16dp gap.
    if (iconTrailing != null) {
        iconTrailing()
        Spacer(Modifier.width(16.dp))
    }
}

@Composable
fun PrebookingTimeSelectionContent(
    state: PrebookingTimeSelectionViewState,
    onClick: (RideCreationEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = resolveText(state.header),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            style = MaterialTheme.typography.h6
        )
        state.lounges?.let { loungesContent(it, onClick) }
        Text(
            text = resolveText(state.invalidWarningText),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppTheme.colors.error,
            style = MaterialTheme.typography.body1
        )
        // A lambda is always passed here, even when isInvalid is false, so each time row keeps the
        // 16dp trailing gap whether or not the error icon draws.
        state.timeDates.forEach {
            content(
                text = it.title,
                iconLeading = it.icon,
                onClick = { onClick(it.clickEvent) },
                iconTrailing = {
                    if (it.isInvalid) {
                        errorIcon()
                    }
                }
            )
        }
        state.rideSeries?.let { rideSeries ->
            content(
                text = stringResource(R.string.ride_series),
                iconLeading = R.drawable.ic_ride_series,
                onClick = { onClick(RideCreationEvent.SeriesToggled(rideSeries.isChecked.not())) },
                iconTrailing = { AppSwitch(checked = rideSeries.isChecked, onCheckedChange = null) }
            )
            AnimatedVisibility(visible = rideSeries.isChecked) {
                // The outer horizontal padding lies outside the clickable area, while the 40dp
                // start padding after clickable indents the text inside the tap target.
                // wrapContentHeight centres the text vertically within the fixed 48dp height.
                Text(
                    text = resolveText(rideSeries.subTitle),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .height(48.dp)
                        .fillMaxWidth()
                        .clickable { onClick(RideCreationEvent.SeriesDatesSelectionClicked) }
                        .padding(start = 40.dp)
                        .wrapContentHeight(Alignment.CenterVertically),
                    color = AppTheme.colors.textSecondary,
                    style = MaterialTheme.typography.body1
                )
            }
        }
        Spacer(Modifier.height(24.dp))
        RoundedFilledButton(
            text = stringResource(R.string.confirm),
            enabled = state.isConfirmButtonEnabled,
            onClick = { onClick(RideCreationEvent.ConfirmClicked) }
        )
    }

    val view = LocalView.current

    // The string is resolved during composition because stringResource is composable and cannot be
    // called inside the effect's coroutine.
    val announcement = stringResource(R.string.prebooking_time_selection_announcement)

    // Keyed on Unit, so the announcement runs once when the content enters composition and is not
    // repeated on recomposition.
    LaunchedEffect(Unit) {
        view.announceForAccessibility(announcement)
    }
}
