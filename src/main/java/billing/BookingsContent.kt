/*
 * Draws the bookings screen as a tab row above a horizontal pager with one page per tab, and feeds
 * a message flow into a snackbar host state. Tab taps and swipes both end in TabEvent.Selected
 * through onEvent. Each page's clicks are logged as analytics events and then passed to onClick as
 * RideListEvent values. A tab's pageIndex ties together the tab, its page and its indicator
 * position.
 */
package billing

import android.os.Bundle
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.compose.AndroidFragment
import app.analytics.events.MenuIxviLinActiveCtaTap
import app.analytics.events.MenuIxviLinActiveMoreCtaTap
import app.analytics.events.MenuIxviLinActiveSeriesDetail
import app.analytics.events.MenuIxviLinFinishedCtaTap
import app.analytics.events.MenuIxviLinFinishedMoreCtaTap
import app.flow.collectEach
import app.tracking.logEvent
import commonres.ResourceIds
import ixvilin.BookingListItem
import ixvilin.BookingListScreen
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ride.payment.PaymentsFragment
import text.TextResource
import text.ui.resolve
import theme.AppTheme

/**
 * Renders the tabbed booking lists and shows each incoming message as a snackbar.
 */
@Composable
fun BookingsContent(
    state: ViewState,
    snackbarHostState: SnackbarHostState,
    messages: Flow<TextResource>,
    onClick: (event: RideListEvent) -> Unit,
    onEvent: (event: TabEvent) -> Unit,
) {
    // No SnackbarHost is placed here, so the messages below appear only where the caller shows one
    // for snackbarHostState.
    BookingsReadyContent(
        state = state,
        onEvent = onEvent,
        onClick = onClick,
    )

    // Read during composition because the coroutine below cannot read composition locals; it
    // resolves both the message and the action label.
    val context = LocalContext.current
    // The result of showSnackbar is ignored, so tapping the action only closes the snackbar and
    // moves on to the next message.
    val snackbarInfoDuration = SnackbarDuration.Indefinite
    // Keyed on Unit, collection starts once and is not restarted if a different messages flow is
    // passed.
    LaunchedEffect(Unit) {
        // An indefinite snackbar keeps showSnackbar suspended until it is dismissed or actioned,
        // so later messages wait behind the one on screen.
        messages.collectEach { message ->
            snackbarHostState.showSnackbar(
                message = message.resolve(context),
                actionLabel = context.getString(ResourceIds.snackbarActionLabel),
                duration = snackbarInfoDuration,
            )
        }
    }
}

/**
 * The page count equals the tab count.
 */
private fun countItems(state: ViewState): Int {
    // Pages come only from tabs, so an empty tab list gives a pager with no pages.
    return state.tabs.size
}

/**
 * rememberPagerState uses initialPage only when the pager state is first remembered. A later
 * change of selectedTab in state does not move the pager; only tab taps and swipes do.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun BookingsReadyContent(
    state: ViewState,
    onClick: (event: RideListEvent) -> Unit,
    onEvent: (event: TabEvent) -> Unit,
) {
    // A tab's pageIndex is its page in the pager, so the pageIndex values must be unique and
    // cover 0 until tabs.size.
    val pagerState = rememberPagerState(
        initialPage = state.selectedTab.pageIndex,
        pageCount = { countItems(state) })

    // Tied to this composable, so a running scroll animation is cancelled when it leaves the
    // composition.
    val scope = rememberCoroutineScope()

    // This restarts whenever currentPage changes, including mid-swipe, so the selection is
    // reported and logged for each page reached.
    LaunchedEffect(pagerState.currentPage) {
        // The index sent is the page, which equals the matching tab's pageIndex; for example, a
        // swipe to the second page sends Selected(1).
        onEvent(TabEvent.Selected(pagerState.currentPage))

        // first throws NoSuchElementException if no tab's pageIndex equals the current page.
        logEvent(state.tabs.first { it.pageIndex == pagerState.currentPage }.screenEvent)
    }

    // The tab row takes its natural height, and the pager gets all the remaining height through
    // weight(1f).
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The indicator follows pagerState.currentPage and so moves during swipes, while each
        // Tab's highlight comes from tab.isSelected and changes only when new state arrives.
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = AppTheme.colors.surface,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    modifier = Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]),
                    color = AppTheme.colors.action
                )
            }) {
            // Sorting by pageIndex makes tab positions match page indices, which the indicator's
            // tabPositions[currentPage] lookup relies on.
            state.tabs.sortedWith(TabOrderComparator()).forEach { tab ->
                Tab(selected = tab.isSelected, onClick = {
                    onEvent(TabEvent.Selected(tab.pageIndex))
                    scope.launch {
                        // The selection is sent before scrolling, and the effect above sends it
                        // again once currentPage changes.
                        pagerState.animateScrollToPage(tab.pageIndex)
                    }
                }, text = {
                    Text(text = tab.title.resolve())
                })
            }
        }

        // Pages are looked up by index. With pageIndex values 0, 1 and 2, page 1 shows the tab
        // whose pageIndex is 1, wherever it sits in state.tabs. Active pages list rides then
        // series. Past pages list only rides and log nothing for series clicks. filterIsInstance
        // drops anything that is not a BookingListItem.
        HorizontalPager(
            state = pagerState, modifier = Modifier.weight(1f)
        ) {
            // This is the same lookup as above, so a page index without a matching tab throws
            // during composition.
            when (val tab = state.tabs.first { tab -> tab.pageIndex == it }) {
                is RideTab.Active -> BookingListScreen(
                    isLoadingMore = tab.isLoading,
                    items = (tab.rides + tab.rideSeries).filterIsInstance<BookingListItem>().toImmutableList(),
                    onSingleRideItemClick = {
                        logEvent(MenuIxviLinActiveCtaTap)
                        onClick(RideListEvent.OnItemClick(it))
                    },
                    onSeriesItemClick = {
                        logEvent(MenuIxviLinActiveSeriesDetail)
                        onClick(RideListEvent.OnSeriesClick(it))
                    },
                    onMoreOptionsClick = {
                        logEvent(MenuIxviLinActiveMoreCtaTap)
                        onClick(RideListEvent.OnMoreClick(it, true))
                    },
                    onEvent = onEvent
                )

                is RideTab.Past -> BookingListScreen(
                    isLoadingMore = tab.isLoading,
                    items = tab.rides.filterIsInstance<BookingListItem>().toImmutableList(),
                    onSingleRideItemClick = {
                        logEvent(MenuIxviLinFinishedCtaTap)
                        onClick(RideListEvent.OnItemClick(it))
                    },
                    onSeriesItemClick = { onClick(RideListEvent.OnSeriesClick(it)) },
                    onMoreOptionsClick = {
                        logEvent(MenuIxviLinFinishedMoreCtaTap)
                        onClick(RideListEvent.OnMoreClick(it, false))
                    },
                    onEvent = onEvent
                )

                is RideTab.FailedPayments -> {
                    // The payments screen is hosted as a fragment with no arguments.
                    AndroidFragment<PaymentsFragment>(
                        arguments = Bundle.EMPTY,
                        modifier = Modifier.fillMaxSize().navigationBarsPadding()
                    )
                }
            }
        }
    }
}
