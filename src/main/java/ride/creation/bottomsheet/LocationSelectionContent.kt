/*
 * Draws a picker sheet from a PickerState. When the state is Ready, it shows a centred title, a
 * row with an icon and a tappable location field, and a confirm button, then speaks the title for
 * accessibility. Separate enabled flags in the state control whether the location field and the
 * confirm button respond. Neither tap is hard-wired to a destination; the state supplies each
 * value, so the caller decides what happens.
 */
package ride.creation.bottomsheet

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.components.PrimaryButton
import theme.AppTheme
import com.dormeria.R
import app.booking.PickerState
import app.ui.text.resolveText

/**
 * Shows nothing while loading. When ready, it shows a title, a location field and a confirm
 * button. onEvent receives the NavigationTarget taken from the state, so the caller tells the
 * location tap from the confirm tap by that value.
 */
@Composable
fun LocationSelectionContent(state: PickerState, onEvent: (NavigationTarget) -> Unit) {
    // Loading draws nothing, and the title announcement below also exists only in the Ready
    // branch, so nothing is spoken while loading.
    when (state) {
        is PickerState.Loading -> Unit
        is PickerState.Ready -> {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = resolveText(state.title),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium,
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null contentDescription keeps the icon out of accessibility; the location
                    // text next to it carries the meaning.
                    Icon(
                        painter = painterResource(id = state.icon),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 8.dp),
                        tint = AppTheme.colors.textPrimary
                    )
                    // Modifier order matters here. clickable comes before background and padding,
                    // so the whole rounded field is the tap target. Padding comes after
                    // height(36.dp), so it sits inside that fixed height: 36 minus the 12dp top
                    // leaves 24dp for one ellipsized line. weight(1F) fills the row width left
                    // after the icon. The tap reports state.endIcon and is ignored while
                    // locationSelectionEnabled is false.
                    Text(
                        modifier = Modifier
                            .clickable(
                                enabled = state.locationSelectionEnabled,
                                onClick = { onEvent(state.endIcon) }
                            )
                            .background(
                                color = AppTheme.colors.surface,
                                shape = RoundedCornerShape(4.dp)
                            )
                            .height(36.dp)
                            .weight(1F)
                            .padding(start = 8.dp, top = 12.dp, end = 16.dp),
                        text = resolveText(state.locationText),
                        color = colorResource(id = state.locationTextColor),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // The confirm tap reports state.startIcon, a different value from the location
                // field's, which is how the caller tells the two taps apart.
                PrimaryButton(
                    text = stringResource(id = R.string.location_selection_confirm),
                    modifier = Modifier.padding(top = 24.dp),
                    enabled = state.confirmButtonEnabled,
                    onClick = { onEvent(state.startIcon) }
                )
            }

            // The view and context are captured during composition because the effect body runs as
            // a coroutine, where CompositionLocals cannot be read.
            val view: View = LocalView.current
            val context: Context = LocalContext.current
            // With state.title as the key, the title is announced again only when it changes;
            // other updates to the Ready state do not repeat it. It is resolved through the
            // captured context because resolveText is used only at composition time.
            LaunchedEffect(state.title) {
                view.announceForAccessibility(state.title.resolve(context))
            }
        }
    }
}
