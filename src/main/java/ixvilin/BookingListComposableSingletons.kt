/*
 * Holds composable lambdas as fields of one object, so each lambda is created once and reused
 * wherever the booking list passes it as item, header or icon content. None of them keeps state,
 * and each only reads theme and resources during composition.
 */
package ixvilin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import billing.DrawableIds
import billing.StringIds
import components.SectionHeader
import theme.AppTheme

// Composable lambdas shared by the booking list screen.
object BookingListComposableSingletons {

    /**
     * Shows the same empty-booking-list content as emptyListPlaceholderItem.
     */
    val emptyListItem: @Composable LazyItemScope.() -> Unit =
        { EmptyBookingList() }

    /**
     * An empty spacer sized only by the navigation-bar insets, so the last list item can scroll
     * clear of the system bar.
     */
    val navigationBarsSpacerItem: @Composable LazyItemScope.() -> Unit =
        { Spacer(Modifier.navigationBarsPadding()) }

    val smallSpacerItem: @Composable LazyItemScope.() -> Unit =
        { Spacer(Modifier.height(8.dp)) }

    /**
     * The theme background and full width make the header opaque across the row, so items beneath
     * it do not show through.
     */
    val seriesStickyHeader: @Composable LazyItemScope.() -> Unit =
        {
            SectionHeader(
                stringResource(StringIds.booked_rides_series),
                Modifier.background(
                    AppTheme.colors.background
                ).fillMaxWidth()
            )
        }

    /**
     * Has no LazyItemScope receiver, so it fits an icon slot rather than a list item, and the
     * string serves as the icon's content description.
     */
    val moreOptionsIcon: @Composable () -> Unit =
        {
            Icon(
                painterResource(DrawableIds.ic_more_vert),
                stringResource(StringIds.booked_rides_more_options)
            )
        }

    /**
     * Shows the same empty-booking-list content as emptyListItem.
     */
    val emptyListPlaceholderItem: @Composable LazyItemScope.() -> Unit =
        { EmptyBookingList() }

}
