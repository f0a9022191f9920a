/*
 * Draws the floating buttons over a ride status screen inside a Box, turning each tap into one
 * RideAction handed to a single onClick callback. RideStatusFloatingActionButtonContent chooses
 * which buttons appear and where they sit. Each public button passes its icon and label to the
 * private MapFloatingActionButton, which gives all of them the same padding, size, colors and icon
 * layout.
 */
package ride.status

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.dormeria.R
import app.component.RideAction
import app.composables.FloatingActionButton
import app.resources.CallbackEvent
import strings.CommonStrings
import app.strings.ResourceIds
import theme.AppTheme

/**
 * Extension on BoxScope because its children use Box-only align. The modifier parameter reaches
 * only the bottom Column; the top buttons build their own modifiers from Modifier.
 */
@androidx.compose.runtime.Composable
public fun BoxScope.RideStatusFloatingActionButtonContent(
    showNavMenu: Boolean,
    showBack: Boolean,
    showShare: Boolean,
    showEditPassengers: Boolean,
    showMyLocation: Boolean,
    bottomOffset: Int,
    modifier: Modifier = Modifier,
    onClick: (RideAction) -> Unit
) {
    // The nav menu and back buttons both align to TopStart, so when both flags are true they are
    // drawn in the same corner, with back composed on top.
    if (showNavMenu) {
        // statusBarsPadding keeps the top buttons below the system status bar.
        NavMenuFloatingActionButton(modifier = Modifier.align(Alignment.TopStart).statusBarsPadding()) {
            onClick(RideAction.NavMenu)
        }
    }

    if (showBack) {
        BackFloatingActionButton(modifier = Modifier.align(Alignment.TopStart).statusBarsPadding()) {
            onClick(RideAction.Back)
        }
    }

    if (showShare) {
        ShareFloatingActionButton(modifier = Modifier.align(Alignment.TopEnd).statusBarsPadding()) {
            onClick(RideAction.Share)
        }
    }

    // Bottom stack: offset takes pixels, and positive y moves it down, so bottomOffset = -200
    // lifts the whole column 200 px above the bottom edge.
    Column(
        modifier = modifier
            .align(Alignment.BottomCenter)
            .wrapContentSize()
            .offset { IntOffset(x = 0, y = bottomOffset) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Unlike my location, this button appears and disappears at once, with no animation.
        if (showEditPassengers) {
            EditPassengersFloatingActionButton {
                onClick(RideAction.EditPassengers)
            }
        }

        // AnimatedVisibility runs Compose's default enter and exit animations when showMyLocation
        // changes, instead of removing the button at once.
        AnimatedVisibility(visible = showMyLocation) {
            MyLocationFloatingActionButton {
                onClick(RideAction.MyLocation)
            }
        }
    }
}

@androidx.compose.runtime.Composable
public fun NavMenuFloatingActionButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    MapFloatingActionButton(
        icon = R.drawable.app_navmenu_icon,
        label = ResourceIds.app_navmenu_label,
        modifier = modifier,
        onClick = onClick
    )
}

@androidx.compose.runtime.Composable
public fun BackFloatingActionButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    MapFloatingActionButton(
        icon = CallbackEvent.app_navmenu_label_back_icon,
        label = ResourceIds.app_navmenu_label_back,
        modifier = modifier,
        onClick = onClick
    )
}

@androidx.compose.runtime.Composable
public fun ShareFloatingActionButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    MapFloatingActionButton(
        icon = CallbackEvent.app_share_icon,
        label = CommonStrings.shareLabel,
        modifier = modifier,
        onClick = onClick
    )
}

@androidx.compose.runtime.Composable
public fun MyLocationFloatingActionButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    MapFloatingActionButton(
        icon = CallbackEvent.app_my_location_icon,
        label = ResourceIds.app_my_location_label,
        modifier = modifier,
        onClick = onClick
    )
}

@androidx.compose.runtime.Composable
public fun EditPassengersFloatingActionButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The only button that swaps the default colors: the theme action color fills the button and
    // the background color tints the icon.
    MapFloatingActionButton(
        icon = CallbackEvent.app_edit_passengers_icon,
        label = ResourceIds.app_edit_passengers_label,
        modifier = modifier,
        containerColor = AppTheme.colors.action,
        contentColor = AppTheme.colors.background,
        onClick = onClick
    )
}

/**
 * label may be null. In that case the icon has no content description, and accessibility services
 * treat it as decorative.
 */
@androidx.compose.runtime.Composable
private fun MapFloatingActionButton(
    @DrawableRes icon: Int,
    @StringRes label: Int?,
    modifier: Modifier = Modifier,
    containerColor: Color = AppTheme.colors.background,
    contentColor: Color = AppTheme.colors.onBackground,
    onClick: () -> Unit,
) {
    // Padding comes before size, so each button takes up 80 dp (16 + 48 + 16) of layout, of which
    // the visible button is 48 dp.
    FloatingActionButton(
        onClick = onClick,
        true,
        modifier = modifier
            .padding(16.dp)
            .size(48.dp),
        backgroundColor = containerColor,
        contentColor = contentColor
    ) {
        // The icon is fixed at 24 dp, centred in the 48 dp button by the FloatingActionButton
        // content slot.
        Icon(
            painter = painterResource(icon),
            contentDescription = label?.let { stringResource(it) },
            modifier = Modifier.size(24.dp)
        )
    }
}
