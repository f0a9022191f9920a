/*
 * Renders the booked-rides list as a pull-to-refresh LazyColumn. BookingListScreen splits the
 * incoming items by type and hands ride series to addRideSeriesItems and single rides to
 * createRideContent. createRideContent groups the rides again under sticky headers, and both build
 * their cards from the shared HeadlineRow and TextWithLeadingIcon pieces. A card click reports the
 * item id and the overflow button reports the item's option set, both through caller-supplied
 * callbacks. Reaching the end of the list sends TabEvent.LoadMore and pulling down sends
 * TabEvent.Refresh through onEvent, while isLoadingMore drives the spinner and hides the
 * empty-state placeholder.
 */
package ixvilin

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import billing.DrawableIds
import billing.StringIds
import billing.TabEvent
import billing.options.OptionItem
import components.SectionHeader
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import text.TextResource
import textui.resolveText
import theme.AppTheme

/**
 * Puts the title at the start and an overflow icon button at the end, but only when a callback is
 * given; callers pass null to hide the button entirely.
 */
@Composable
private fun HeadlineRow(
    text: String,
    onMoreOptionsClick: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.subtitle1
        )
        if (onMoreOptionsClick != null) {
            IconButton(onClick = { onMoreOptionsClick() }) {
                Icon(
                    painter = painterResource(DrawableIds.ic_more_vert),
                    contentDescription = null,
                    tint = AppTheme.colors.iconTint
                )
            }
        }
    }
}

/**
 * Takes no arguments and always shows the StringIds.booked_rides_cast_error resource on one line,
 * so RideCardData alone decides through isPartOfSeries whether it appears.
 */
@Composable
private fun PartOfSeriesText() {
    Text(
        text = stringResource(id = StringIds.booked_rides_cast_error),
        color = AppTheme.colors.textSecondary,
        maxLines = 1,
        style = MaterialTheme.typography.body2
    )
}

/**
 * Fills the remaining row width and aligns its text to the end, so the payment sits at the right
 * edge whether or not PartOfSeriesText is shown before it.
 */
@Composable
private fun PaymentText(text: TextResource) {
    Text(
        text = resolveText(text),
        modifier = Modifier.fillMaxWidth(),
        color = AppTheme.colors.textSecondary,
        textAlign = TextAlign.End,
        maxLines = 1,
        style = MaterialTheme.typography.body2
    )
}


/**
 * Wraps RideCardData in a clickable elevated Card, so a tap anywhere on the surface calls
 * onCardClick, while the overflow button inside handles its own clicks.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun RideCard(
    title: TextResource,
    pickUpAddress: String,
    payment: TextResource?,
    dropOffAddress: String,
    isPartOfSeries: Boolean,
    error: TextResource?,
    options: ImmutableList<OptionItem>,
    onCardClick: () -> Unit,
    onMoreOptionsClick: () -> Unit
) {
    Card(
        onClick = { onCardClick() },
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .fillMaxWidth(),
        backgroundColor = AppTheme.colors.background,
        elevation = 4.dp
    ) {
        RideCardData(
            title = title,
            pickUpAddress = pickUpAddress,
            payment = payment,
            dropOffAddress = dropOffAddress,
            isPartOfSeries = isPartOfSeries,
            error = error,
            options = options,
            onMoreOptionsClick = onMoreOptionsClick
        )
    }
}

/**
 * Lays out, top to bottom: the headline, the pick-up line, the drop-off line, a row with the
 * optional series marker and payment, and finally a separate row for the optional error.
 */
@Composable
private fun RideCardData(
    title: TextResource,
    pickUpAddress: String,
    payment: TextResource?,
    dropOffAddress: String,
    isPartOfSeries: Boolean,
    error: TextResource?,
    options: ImmutableList<OptionItem>,
    onMoreOptionsClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(start = 16.dp, top = 8.dp, bottom = 16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        HeadlineRow(
            text = resolveText(title),
            onMoreOptionsClick = onMoreOptionsClick.takeIf { options.isNotEmpty() },
        )
        TextWithLeadingIcon(
            iconId = DrawableIds.ic_location,
            description = StringIds.booked_rides_pick_up,
            text = pickUpAddress,
        )
        Spacer(modifier = Modifier.height(4.dp))
        TextWithLeadingIcon(
            iconId = DrawableIds.ic_destination,
            description = StringIds.booked_rides_drop_off,
            text = dropOffAddress,
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Both children are optional; with neither present the row stays empty, and with only the
        // payment present the fill-width PaymentText still pushes the amount to the right.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(end = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            if (isPartOfSeries) {
                PartOfSeriesText()
            }
            payment?.let {
                PaymentText(payment)
            }
        }
        // The error gets its own row below payment, so an error never competes with the payment or
        // series text for width.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(end = 16.dp)
        ) {
            error?.let {
                ErrorText(error)
            }
        }
    }
}

/**
 * Uses the same card frame and click handling as RideCard, but shows a one-line summary instead of
 * payment, series and error details, and adds an 8dp gap under the headline.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun RideSeriesCard(
    title: TextResource,
    pickUpAddress: String,
    dropOffAddress: String,
    summary: TextResource,
    options: ImmutableList<OptionItem>,
    onCardClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
) {
    Card(
        onClick = { onCardClick() },
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .fillMaxWidth(),
        backgroundColor = AppTheme.colors.background,
        elevation = 4.dp
    ) {
        Column(
            Modifier
                .padding(start = 16.dp, top = 8.dp, bottom = 16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            HeadlineRow(
                text = resolveText(title),
                onMoreOptionsClick = if (options.isEmpty()) null else onMoreOptionsClick,
            )
            Spacer(modifier = Modifier.height(8.dp))
            TextWithLeadingIcon(
                iconId = DrawableIds.ic_location,
                description = StringIds.booked_rides_pick_up,
                text = pickUpAddress,
            )
            Spacer(modifier = Modifier.height(4.dp))
            TextWithLeadingIcon(
                iconId = DrawableIds.ic_destination,
                description = StringIds.booked_rides_drop_off,
                text = dropOffAddress,
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = resolveText(summary),
                color = AppTheme.colors.textSecondary,
                maxLines = 1,
                style = MaterialTheme.typography.body2
            )
        }
    }
}

/**
 * description is a string resource id that becomes the icon's accessibility label; the address
 * text is clipped to one line.
 */
@Composable
private fun TextWithLeadingIcon(iconId: Int, description: Int, text: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(iconId),
            contentDescription = stringResource(description),
            modifier = Modifier.size(16.dp),
            tint = AppTheme.colors.iconTint
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = 8.dp),
            color = AppTheme.colors.textPrimary,
            maxLines = 1,
            style = MaterialTheme.typography.body1
        )
    }
}

/**
 * Emits one section per distinct header: a sticky SectionHeader, a RideCard for each ride, then a
 * 16dp spacer.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun LazyListScope.createRideContent(
    items: List<BookingListItem.Ride>,
    onRideItemClick: (String) -> Unit,
    onMoreOptionsClick: (Set<OptionItem>) -> Unit
) {
    // groupBy keeps headers in order of first appearance and keeps rides in their original order
    // within each group. Rides sharing a header are merged even if not adjacent, e.g. headers A,
    // B, A give an A section with two rides followed by a B section.
    val groupedRides = items.groupBy { item -> item.header }
    groupedRides.forEach { (header, items) ->
        stickyHeader {
            SectionHeader(
                text = resolveText(header),
                modifier = Modifier
                    .background(AppTheme.colors.surface)
                    .fillMaxWidth()
            )
        }
        items(items) { item ->
            RideCard(
                title = item.title,
                pickUpAddress = item.pickUpAddress,
                payment = item.payment,
                dropOffAddress = item.dropOffAddress,
                isPartOfSeries = item.isPartOfSeries,
                error = item.error,
                options = item.options.toImmutableList(),
                onCardClick = { onRideItemClick(item.id) },
                onMoreOptionsClick = { onMoreOptionsClick(item.options) }
            )
        }
        item {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Emits a single sticky title for all series, then one RideSeriesCard each; unlike
 * createRideContent there is no sub-grouping and no trailing spacer.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun LazyListScope.addRideSeriesItems(
    items: List<BookingListItem.RideSeries>,
    onRideSeriesItemClick: (String) -> Unit,
    onRideSeriesMoreOptionsClick: (Set<OptionItem>) -> Unit
) {
    stickyHeader {
        Text(
            text = stringResource(id = StringIds.booked_rides_series),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        )
    }
    items(items) { rideSeries ->
        RideSeriesCard(
            title = rideSeries.title,
            pickUpAddress = rideSeries.pickUpAddress,
            dropOffAddress = rideSeries.dropOffAddress,
            summary = rideSeries.summary,
            options = rideSeries.options.toImmutableList(),
            onCardClick = { onRideSeriesItemClick(rideSeries.id) },
            onMoreOptionsClick = { onRideSeriesMoreOptionsClick(rideSeries.options) }
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BookingListScreen(
    isLoadingMore: Boolean,
    items: ImmutableList<BookingListItem>,
    onSingleRideItemClick: (String) -> Unit,
    onSeriesItemClick: (String) -> Unit,
    onMoreOptionsClick: (Set<OptionItem>) -> Unit,
    onEvent: (TabEvent) -> Unit
) {

    val listState = rememberLazyListState()

    // True once the last item of the list has become visible
    val shouldLoadMore = remember(items) {
        // remember(items) rebuilds this derived state whenever the list instance changes, so the
        // items.size check always reads the current list.
        derivedStateOf {
            val firstVisibleItemIndex = listState.firstVisibleItemIndex
            val visibleItemCount = listState.layoutInfo.visibleItemsInfo.size
            val totalItemCount = listState.layoutInfo.totalItemsCount
            // Example: first visible index 5, 6 visible rows, 11 total gives 11 >= 11, so the
            // value is true. The total includes the trailing spacer and any placeholder, so
            // items.size > 0 stops an empty list, whose rows all fit on screen, from triggering.
            visibleItemCount + firstVisibleItemIndex >= totalItemCount && firstVisibleItemIndex >= 0 && items.size > 0
        }
    }
    // Keyed on the Boolean, the effect relaunches only when the value changes, so one LoadMore is
    // sent per switch to true. While it stays true, no further event is sent until it drops back
    // to false.
    LaunchedEffect(shouldLoadMore.value) {
        if (shouldLoadMore.value) {
            onEvent(TabEvent.LoadMore)
        }
    }
    // The refreshing flag is tied to isLoadingMore, so the indicator spins for load-more work too,
    // while a pull gesture sends only TabEvent.Refresh.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isLoadingMore,
        onRefresh = { onEvent(TabEvent.Refresh) }
    )
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
    ) {
        LazyColumn(
            state = listState
        ) {
            // The placeholder appears only when nothing is loading, so during a load with no items
            // the list stays blank under the spinner.
            if (items.isEmpty() && !isLoadingMore) {
                item {
                    EmptyBookingList()
                }
            }

            // Sections follow the order in which each type first appears in items. The casts rely
            // on every item of a type being the matching subclass.
            items.groupBy { book -> book.type }.forEach { (type, group) ->
                when (type) {
                    BookingListItem.BookingListItemType.RIDE_SERIES -> addRideSeriesItems(
                        items = group.map { it as BookingListItem.RideSeries },
                        onRideSeriesItemClick = onSeriesItemClick,
                        onRideSeriesMoreOptionsClick = onMoreOptionsClick
                    )
                    BookingListItem.BookingListItemType.RIDE -> createRideContent(
                        items = group.map { it as BookingListItem.Ride },
                        onRideItemClick = onSingleRideItemClick,
                        onMoreOptionsClick = onMoreOptionsClick
                    )
                }
            }
            // This trailing spacer is always emitted, so totalItemsCount is always one more than
            // the number of content rows.
            item {
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
        // Drawn after the LazyColumn inside the Box, so it sits on top of the list at the top
        // centre.
        PullRefreshIndicator(
            refreshing = isLoadingMore,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * Declared on LazyItemScope to use fillParentMaxSize, which sizes the column to the LazyColumn's
 * viewport and so centres the image and text on screen.
 */
@Composable
internal fun LazyItemScope.EmptyBookingList() {
    Column(
        modifier = Modifier.fillParentMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(DrawableIds.ic_no_rides),
            contentDescription = null,
        )
        Text(
            text = stringResource(id = StringIds.booked_rides_no_rides),
            modifier = Modifier.padding(top = 12.dp),
            style = MaterialTheme.typography.body1
        )
    }
}

/**
 * The resolved text is upper-cased with Kotlin's locale-independent uppercase() before display,
 * right-aligned in the error colour on one line.
 */
@Composable
private fun ErrorText(text: TextResource) {
    Text(
        text = resolveText(text).uppercase(),
        modifier = Modifier.fillMaxWidth(),
        color = AppTheme.colors.error,
        textAlign = TextAlign.End,
        maxLines = 1,
        style = MaterialTheme.typography.body2
    )
}
