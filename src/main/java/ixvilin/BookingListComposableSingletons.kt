package ixvilin

import A.X_2
import A.g0_2
import L0.e_2
import L0.i_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import designsystem.ListHeader
import icons.Drawables
import strings.BookingListStrings
import theme.AppTheme
import v.E_2

// Composable lambdas shared by the booking list screen.
object BookingListComposableSingletons {

    /**
     * Shows the same empty-booking-list content as itemLambda6.
     */
    val itemLambda1: @Composable LazyItemScope.() -> Unit =
        { showEmptyBookingList(this) }

    val itemLambda2: @Composable LazyItemScope.() -> Unit =
        { X_2.a(g0_2.b(Modifier)) }

    val itemLambda3: @Composable LazyItemScope.() -> Unit =
        { X_2.a(androidx.compose.foundation.layout.s_2.i(Modifier, 8.dp)) }

    /**
     * Paints the theme background behind the header so rows scrolling under the sticky header do
     * not show through it.
     */
    val stickyHeaderLambda: @Composable LazyItemScope.() -> Unit =
        {
            ListHeader(
                i_2.a(BookingListStrings.stickyHeaderTitle),
                androidx.compose.foundation.layout.s_2.h(
                    androidx.compose.foundation.b_2.b(
                        Modifier,
                        AppTheme.colors().background
                    )
                )
            )
        }

    val buttonLambda: @Composable () -> Unit =
        {
            E_2.a(
                e_2.c(Drawables.actionIcon),
                i_2.a(BookingListStrings.actionIconDescription)
            )
        }

    /**
     * Shows the same empty-booking-list content as itemLambda1.
     */
    val itemLambda6: @Composable LazyItemScope.() -> Unit =
        { showEmptyBookingList(this) }

}
