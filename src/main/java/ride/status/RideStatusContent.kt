/*
 * Builds a ride-status screen as a bottom-sheet scaffold, with a map and floating buttons behind a
 * sheet that shows either a loading indicator or a header, itinerary hops and a footer. The
 * itinerary and footer write their measured pixel heights into two int states owned by
 * RideStatusContent. The footer height sets the sheet's peek height. The itinerary height, scaled
 * by how collapsed the sheet is, sets the map's bottom padding, the button offset and the footer's
 * upward slide. collapsedFraction turns the sheet state into the 0 to 1 factor that all three of
 * those use.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package ride.status

import app.factories.DetailsScreenState
import app.component.RideAction
import io.reactivex.rxjava3.core.Observable
import app.hops.HopItem
import app.itinerary.ItineraryHops
import app.map.ui.MapTrack
import app.map.ui.MarkerInfo
import app.ride.MapUpdate
import com.dormeria.R
import com.dormeria.lib.api.v1.models.ApiPoint
import text.TextResource
import text.ui.resolve
import theme.AppTheme
import com.google.android.gms.maps.model.LatLng
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.rx3.collect
import app.highlight.HighlightContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

/**
 * Every RideAction from the sheet, the map and the floating buttons goes to the single onClick
 * callback.
 */
@Composable
fun RideStatusContent(
    loadingText: TextResource?,
    headerText: TextResource,
    footerContent: DetailsScreenState,
    itineraryHops: ImmutableList<HopItem>,
    highlightContent: HighlightContent,
    showNavMenu: Boolean,
    showBack: Boolean,
    showShare: Boolean,
    showEditPassengers: Boolean,
    showMyLocation: Boolean,
    markersInfo: ImmutableList<MarkerInfo>,
    tracks: ImmutableList<MapTrack>,
    actionMapUpdate: Observable<MapUpdate>,
    userPosition: LatLng?,
    vehicleUpdates: Pair<ApiPoint, Boolean>?,
    errors: Observable<TextResource>,
    modifier: Modifier = Modifier,
    onClick: (RideAction) -> Unit
) {
    // Holds the itinerary height in pixels, set by onGloballyPositioned in RideStatusReadyContent.
    // It is 0 until the first layout, so the map padding and footer offset start at zero.
    val itineraryHeight = remember { mutableIntStateOf(0) }
    // Holds the footer height in pixels, 0 until measured, so the peek height starts as the bare
    // 80dp header.
    val footerHeight = remember { mutableIntStateOf(0) }
    val headerHeight =
        80.dp
    // Starting expanded makes collapsedFraction begin at 0, so the first layout uses the full
    // itinerary height.
    val scaffoldState: BottomSheetScaffoldState =
        rememberBottomSheetScaffoldState(rememberBottomSheetState(BottomSheetValue.Expanded))
    // Remembered so that queued snackbars survive recomposition.
    val snackbarHostState = remember { SnackbarHostState() }

    AppTheme {
        BottomSheetScaffold(
            sheetContent = {
                if (loadingText != null) {
                    // While loading, the itinerary and footer are not composed, so both height
                    // states keep their last values, which are 0 before the first ready layout.
                    RideStatusLoadingContent(loadingText)
                } else {
                    RideStatusReadyContent(
                        scaffoldState = scaffoldState,
                        headerHeight = headerHeight,
                        headerText = headerText,
                        highlightContent = highlightContent,
                        itineraryHops = itineraryHops,
                        footerContent = footerContent,
                        itineraryHeight = itineraryHeight,
                        footerHeight = footerHeight,
                        onClick = onClick
                    )
                }
            },
            modifier = Modifier.systemBarsPadding(),
            scaffoldState = scaffoldState,
            snackbarHost = { SnackbarHost(snackbarHostState) },
            sheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
            sheetElevation = 20.dp,
            // The header plus the measured footer stay visible when collapsed
            sheetPeekHeight = headerHeight + with(LocalDensity.current) { footerHeight.intValue.toDp() },
            backgroundColor = AppTheme.colors.background
        ) { contentPadding ->
            Box(
                modifier = modifier.padding(contentPadding).fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // The value is in pixels as a Float. For example, a 400 px itinerary gives 400
                // when expanded, 200 halfway and 0 when collapsed.
                val mapBottomPadding =
                    itineraryHeight.intValue * (1 - collapsedFraction(scaffoldState.bottomSheetState))
                RideStatusMapContent(
                    markersInfo,
                    tracks.toImmutableList(),
                    actionMapUpdate,
                    userPosition,
                    vehicleUpdates,
                    mapBottomPadding,
                    onClick = onClick
                )
                // Gets the same value negated and truncated, for example 200.0 becomes -200.
                RideStatusFloatingActionButtonContent(
                    showNavMenu,
                    showBack,
                    showShare,
                    showEditPassengers,
                    showMyLocation,
                    -mapBottomPadding.toInt(),
                    onClick = onClick
                )
            }
        }
    }

    val context = LocalContext.current
    // Keyed on Unit, so the collection starts once, is not restarted if errors changes, and is
    // cancelled when the screen leaves composition. showSnackbar suspends until the indefinite
    // snackbar is dismissed, so errors appear one at a time.
    LaunchedEffect(Unit) {
        errors.collect { error ->
            snackbarHostState.showSnackbar(
                message = error.resolve(context),
                actionLabel = context.getString(R.string.dismiss),
                duration = SnackbarDuration.Indefinite
            )
        }
    }
}

@Composable
private fun RideStatusLoadingContent(text: TextResource) {
    // The 300dp minimum height keeps the sheet at a usable size while only the progress bar and
    // text are shown.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.surface)
            .heightIn(min = 300.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LinearProgressIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = AppTheme.colors.action
        )
        Spacer(Modifier.height(16.dp))
        Text(text.resolve())
    }
}

@Composable
private fun ColumnScope.RideStatusReadyContent(
    scaffoldState: BottomSheetScaffoldState,
    headerHeight: Dp,
    headerText: TextResource,
    highlightContent: HighlightContent,
    itineraryHops: ImmutableList<HopItem>,
    footerContent: DetailsScreenState,
    itineraryHeight: MutableIntState,
    footerHeight: MutableIntState,
    onClick: (RideAction) -> Unit,
) {
    // The header gets the same fixed height that is added into sheetPeekHeight, so the collapsed
    // sheet shows exactly the header plus the footer.
    RideStatusHeaderContent(headerText, highlightContent, Modifier.height(headerHeight))
    // onGloballyPositioned comes before padding, so the reported height includes the 8dp vertical
    // padding on each side. The offset and map-padding math rely on that full height.
    val itineraryModifier = Modifier
        .onGloballyPositioned { itineraryHeight.intValue = it.size.height }
        .background(AppTheme.colors.background)
        .padding(horizontal = 16.dp, vertical = 8.dp)
    ItineraryHops(
        itineraryHops.toImmutableList(),
        { onClick(RideAction.OnStationClicked(it)) },
        itineraryModifier,
        { onClick(RideAction.OnShuttleClicked) }
    )
    // The footer's height is measured after its offset, and it feeds the peek height in
    // RideStatusContent.
    RideStatusFooterContent(
        footerContent,
        Modifier
            // Slides the footer up over the itinerary as the sheet collapses
            .offset {
                // The offset is read in the placement lambda, so sheet drags move the footer
                // without recomposition. For example, with a 400 px itinerary and a fraction of 1,
                // the footer moves 400 px up to sit under the header.
                IntOffset(0, -(itineraryHeight.intValue * collapsedFraction(scaffoldState.bottomSheetState)).toInt())
            }
            .onGloballyPositioned { footerHeight.intValue = it.size.height },
        onClick
    )
}

// 0 while the sheet rests expanded, 1 while it rests collapsed, in between while dragging
private fun collapsedFraction(sheetState: BottomSheetState): Float {
    // Resting expanded gives 0, and dragging toward Collapsed adds the progress. Resting collapsed
    // gives 1 minus progress toward Expanded, so a progress of 0.3 gives 0.7. Both branches move
    // in the same direction as the sheet closes.
    return when (sheetState.currentValue) {
        BottomSheetValue.Expanded -> sheetState.progress(sheetState.currentValue, BottomSheetValue.Collapsed)
        BottomSheetValue.Collapsed -> 1 - sheetState.progress(sheetState.currentValue, BottomSheetValue.Expanded)
    }
}
