/*
 * Builds the app's top bar from Material's TopAppBar: a navigation slot, a title that takes the
 * spare width, and a trailing row of the caller's actions, all in the theme's surface and primary
 * text colours. The icon and its description arrive as resource ids and are resolved during
 * composition, so they must name a drawable and a string. Status bar insets pad the content, the
 * elevation overlay is turned off, and while isLoading is true a progress bar is drawn over the
 * bottom edge of the row.
 */
package app.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar as MaterialTopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.R as DesignR
import app.strings.R as StringsR
import theme.AppTheme

/**
 * App bar with a navigation button, a single title and trailing actions; the icon and description
 * are resource ids, and the navigation button always shows.
 */
@Composable
public fun TopAppBar(
    title: String,
    modifier: Modifier = Modifier,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
    navigationIcon: Int = DesignR.drawable.ic_navigation_back,
    navigationContentDescription: Int = StringsR.string.navigation_back,
    isLoading: Boolean = false,
    actions: @Composable RowScope.() -> Unit = {},
    onClickNavigation: () -> Unit,
) {
    // Turns off Material's elevation overlay so the surface colour stays exact at any elevation in
    // a dark theme.
    CompositionLocalProvider(LocalElevationOverlay provides null) {
        // Status bar insets become content padding, so the bar can draw behind the status bar
        // while its content sits below it.
        MaterialTopAppBar(
            modifier = modifier.fillMaxWidth(),
            backgroundColor = AppTheme.colors.surface,
            contentColor = AppTheme.colors.textPrimary,
            elevation = elevation,
            contentPadding = WindowInsets.statusBars.asPaddingValues(),
        ) {
            // The Box lets the progress indicator overlay the row without adding to the bar's
            // height.
            Box {
                // The 4 dp start padding plus the 68 dp navigation box makes up the 72 dp slot.
                // The matching 4 dp end padding keeps the actions away from the bar's edge.
                Row(modifier = Modifier.padding(horizontal = 4.dp)) {
                    // Navigation slot is 72dp wide including the row's horizontal padding
                    Box(
                        modifier = Modifier.fillMaxHeight().width(72.dp - 4.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // Full content alpha for anything below that takes the local content
                        // alpha.
                        CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.high) {
                            // IconButton gives the icon its touch target and ripple, and a click
                            // only calls onClickNavigation.
                            IconButton(onClick = onClickNavigation) {
                                // Both ids are read through the resources here, so an id that
                                // names no resource throws when the bar composes.
                                Icon(
                                    painter = painterResource(navigationIcon),
                                    contentDescription = stringResource(navigationContentDescription),
                                    tint = AppTheme.colors.textPrimary,
                                )
                            }
                        }
                    }
                    // Weight takes all width left after the navigation slot and actions, so a long
                    // title shrinks first and the actions stay at the end.
                    Box(
                        modifier = Modifier.fillMaxHeight().weight(1f),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // The h6 style sets the title's size and weight, and its colour is set on
                        // the Text itself.
                        ProvideTextStyle(MaterialTheme.typography.h6) {
                            CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.high) {
                                // The Text sets no line limit, so a long title wraps within the
                                // width that the weighted box leaves it.
                                Text(
                                    text = title,
                                    color = AppTheme.colors.textPrimary,
                                )
                            }
                        }
                    }
                    // The actions row takes only the width its actions need and centres them
                    // vertically. The Row measures it before the weighted title box, so the title
                    // gets what is left over.
                    Row(
                        modifier = Modifier.fillMaxHeight(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // actions runs in this row's RowScope, so the caller can use weight or
                        // align on its own items.
                        actions()
                    }
                }
                // The indicator only shows while loading, drawn along the bar's bottom edge.
                if (isLoading) {
                    // The indicator's height is taken from the bottom of the box, so while it
                    // shows it covers the lower edge of the title and action row. With no progress
                    // value given, it runs indeterminate.
                    LinearProgressIndicator(
                        modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
                    )
                }
            }
        }
    }
}
