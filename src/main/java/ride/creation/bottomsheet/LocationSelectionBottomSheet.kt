/*
 * Connects the location-selection view model to the search screen and brings the chosen location
 * back. Each search request the view model emits moves the map fragment to a search destination
 * built from the request's type and location. The reply arrives as a fragment result under the
 * "search-fragment-bundle" key. A location result is passed to the view model, and any other value
 * is logged as an error and dropped.
 */
package ride.creation.bottomsheet

import android.os.Bundle
import androidx.fragment.app.setFragmentResultListener
import app.booking.LocationSelectionViewModel
import app.rx.subscribe
import io.reactivex.rxjava3.disposables.CompositeDisposable
import logging.LogLevel
import logging.Logger
import com.dormeria.lib.navigator.destination.Destination.SearchDestination
import navigation.navigator
import app.map.MapFragment
import ride.creation.viewmodel.SearchArgs
import search.SearchResult

fun showLocationSelection(
    viewModel: LocationSelectionViewModel,
    fragment: MapFragment,
    disposables: CompositeDisposable,
) {
    // The subscription is added to the caller's disposables, so clearing them stops further
    // navigation.
    subscribe(viewModel.searchRequests, disposables) { args ->
        navigateToSearch(fragment = fragment, viewModel = viewModel, args = args)
    }
}

private fun navigateToSearch(
    fragment: MapFragment,
    viewModel: LocationSelectionViewModel,
    args: SearchArgs,
) {
    // The listener is registered before navigating so the reply is not missed; registering again
    // for the same key replaces the earlier listener rather than adding one.
    fragment.setFragmentResultListener("search-fragment-bundle") { requestKey, bundle ->
        onSearchResult(viewModel, requestKey, bundle)
    }
    fragment.navigator.navigate(SearchDestination(SearchDestination.Args(args.type, args.location)))
}

private fun onSearchResult(
    viewModel: LocationSelectionViewModel,
    requestKey: String,
    bundle: Bundle,
) {
    // A missing entry reads as null, which falls to the else branch and is logged as "null".
    bundle.getSerializable("search-fragment-location")
        .let { serializable ->
            when (serializable) {
                is SearchResult.Location -> {
                    viewModel.onLocationSelected(serializable.location)
                }
                else -> {
                    if (Logger.isLoggable(LogLevel.ERROR)) {
                        Logger.error(
                            "LocationSelectionBottomSheetContent",
                            "Invalid type of serializable: ${serializable?.javaClass?.simpleName}",
                            null,
                        )
                    }
                }
            }
        }
}
