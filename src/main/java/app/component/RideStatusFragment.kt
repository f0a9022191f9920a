/*
 * Shows the status of one booked ride as a Compose screen and turns the ride view model's streams
 * into navigation, dialogs and sharing. The view model is built lazily from the two argument
 * fields. onCreateView collects streams as Compose state, and onViewCreated registers fragment
 * result listeners and then binds the one-off event streams. Taps from the content return through
 * handleAction, which logs an analytics event for most of them and then calls the view model,
 * navigates or opens the drawer. The ticket detail and the user's position are held in fields so
 * later taps act on the latest values, and my-location zooms are merged into the map update
 * stream.
 */
package app.component

import androidx.compose.runtime.getValue
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import binding.bind
import binding.bindNext
import cancellation.CancellationNoteFactory
import compose.composeContent
import com.dormeria.R
import com.dormeria.R as DesignR
import com.dormeria.lib.navigator.destination.Destination.CancelRideRequest
import com.dormeria.lib.navigator.destination.Destination.NavigateRequest
import com.dormeria.lib.navigator.destination.Destination.RideDetailsRequest
import app.main.AppComponent
import app.navigation.KeptUnderOverlays
import app.bookings.BookingsComponent
import app.ride.MapUpdate
import app.ride.passenger.createPassengerOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.rxjava3.subjects.PublishSubject
import app.analytics.events.BookingBookedDoneCtaTap
import app.analytics.events.CancellationIconA
import app.analytics.events.CancellationIconB
import app.analytics.events.ReasonA
import app.analytics.events.ReasonB
import app.analytics.events.RideAdditionalPsgFabTap
import app.analytics.events.RideBackFabTap
import app.analytics.events.RideDetailsCtaTap
import app.analytics.events.RideEvent
import app.analytics.events.RideMenuFabTap
import app.analytics.events.RideShareCtaTap
import app.analytics.events.RideTicketCtaTap
import compose.subscribeAsState
import fragments.FragmentArgument
import app.common.MapHost
import java.util.Optional
import links.linkFragment
import model.RideDetail
import navigation.NavigatorProvider
import app.util.component1
import app.util.unwrap
import options.createBottomOptions
import kotlinx.collections.immutable.toImmutableList
import ride.status.RideStatusContent
import app.factories.DetailsScreenState
import app.highlight.HighlightContent
import targets.NavigationTargets
import text.TextResource
import tipping.TippingDialogFragment
import app.tracking.logEvent

internal class RideStatusFragment : Fragment(), MapHost, KeptUnderOverlays {

  /**
   * Read by createViewModel; newInstance sets both before the fragment is added.
   */
  internal var rideIdArg: String by FragmentArgument()
  internal var fromBookingListArg: Boolean by FragmentArgument()

  /**
   * Built on first access from a ViewModelProvider scoped to this fragment, so both argument
   * fields must be set before the view is created.
   */
  private val viewModel by lazy(::createViewModel)

  /** The ride's tickets, once it has any: the Ticket button opens them. */
  private var rideTickets: RideDetail? = null

  /** The camera moves the my-location button asks for. */
  private val myLocationRequests = PublishSubject.create<MapUpdate>()

  /** Where the user is, once known. */
  private var userPosition: com.google.android.gms.maps.model.LatLng? = null

  /**
   * The navigation host serves as the ViewModelProvider factory, and obtainComponent receives both
   * arguments to yield the streams this screen reads.
   */
  private fun createViewModel(): RideStreams {
    val navigationHost = AppComponent.instance.navigationHost
    return ViewModelProvider(this, navigationHost)
      .get(RideViewModel::class.java)
      .obtainComponent(rideIdArg, fromBookingListArg)
  }

  /**
   * Asks before cancelling. Every way of closing calls dismissDialog, and a button press also
   * fires the dismiss listener, so dismissDialog can run twice for one dialog. Only the positive
   * button opens the cancel flow for this ride.
   */
  private fun showConfirmDialog() {
    val builder = MaterialAlertDialogBuilder(requireContext())
    with(builder) {
      setView(R.layout.dialog_confirm)
      setNegativeButton(R.string.confirm_dialog_negative) { _, _ -> viewModel.dismissDialog() }
      setPositiveButton(R.string.confirm_dialog_positive) { _, _ ->
        viewModel.dismissDialog()
        NavigatorProvider.get(this@RideStatusFragment).navigate(CancelRideRequest(rideIdArg))
      }
      setOnDismissListener { viewModel.dismissDialog() }
      // with returns the built AlertDialog, which is then shown.
      create()
    }.show()
  }

  private fun bindViewModel(vm: RideStreams) {
    bind(this@RideStatusFragment, vm.observeShuttleLinks()) { link ->
      NavigatorProvider.get(this@RideStatusFragment).show(linkFragment(link))
    }
    // Each next route emission opens the tipping dialog for this ride, unless a fragment tagged
    // TippingDialog is already in the child fragment manager.
    bindNext(this@RideStatusFragment, vm.getRoute()) {
      if (childFragmentManager.findFragmentByTag("TippingDialog") == null) {
        NavigatorProvider.get(this@RideStatusFragment).show(
          TippingDialogFragment.newInstance(rideIdArg)
        )
      }
    }
    bind(this@RideStatusFragment, vm.observeNavigateUp()) {
      NavigatorProvider.get(this@RideStatusFragment).navigateUp()
    }
    // The editor loads the booked ride's passengers from the backend itself.
    bind(this@RideStatusFragment, vm.observeEditPassengers()) { (rideId, constraints) ->
      val fragment = createPassengerOptions(emptyList(), constraints, rideId)
      NavigatorProvider.get(this@RideStatusFragment).show(fragment)
    }
    bind(this@RideStatusFragment, vm.observeTicketsToOpen(), ::openTickets)
    // Cached so that a later Ticket tap in handleAction can open the same tickets.
    bind(this@RideStatusFragment, vm.observeTickets()) { rideTickets = it }
    // Each emitted text opens the system share chooser as plain text.
    bind(this@RideStatusFragment, vm.observeSharing()) { text ->
      startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), getString(R.string.ride_share_title)))
    }
    // Posts the ride-ended notification once the ride ends.
    bindNext(this@RideStatusFragment, vm.observeRideEndNotification()) {}
    bindNext(this@RideStatusFragment, vm.observeConfirmCancel()) { showConfirmDialog() }
    // The emission is destructured to its first component. A null value means there is nothing to
    // show, so the screen navigates up. Only ReasonA and ReasonB map to icons; any other event
    // shows the note without one.
    bind(this@RideStatusFragment, vm.observeCancel()) { (cancellation) ->
      if (cancellation != null) {
        cancellation.event?.let { reasonType -> logEvent(reasonType) }
        NavigatorProvider.get(this@RideStatusFragment)
          .show(
            CancellationNoteFactory.create(
              cancellation.message,
              cancellation.link,
              when (cancellation.event) {
                ReasonA -> CancellationIconA
                ReasonB -> CancellationIconB
                else -> null
              }
            )
          )
      } else {
        NavigatorProvider.get(this@RideStatusFragment).navigateUp()
      }
    }
  }

  /**
   * Shared by the ticket stream and the Ticket tap. A single ticket opens its ticket screen
   * directly, while a ticket list goes through showTicketOptions.
   */
  private fun openTickets(detail: RideDetail) {
    when(detail) {
      is RideDetail.Tickets -> showTicketOptions(ticketAction = detail)
      is RideDetail.SingleTicket -> NavigatorProvider.get(this@RideStatusFragment).navigate(
        NavigateRequest(NavigationTargets.TicketTarget(detail.ticketId))
      )
    }
  }

  private fun showTicketOptions(ticketAction: RideDetail.Tickets) {
    // Exactly one option skips the chooser and opens that ticket's ride with its code preselected.
    // Any other size, zero included, shows a bottom sheet with one row per option, so three
    // options give three rows.
    if (ticketAction.options.size == 1) {
      val singleTicket = ticketAction.options.first()
      openCalriVik(
        NavigatorProvider.get(this@RideStatusFragment),
        rideId = ticketAction.rideId,
        ride = singleTicket.ride,
        preselectedTicketCode = singleTicket.ticketCode
      )
    } else {
      createBottomOptions {
        for (ticket in ticketAction.options) {
          option {
            text(TextResource.of(ticket.title))
            icon(DesignR.drawable.ic_ticket)
            // Each row captures its own ticket, so a tap opens that ticket's ride and code.
            onClick {
              openCalriVik(
                NavigatorProvider.get(this@RideStatusFragment),
                rideId = ticketAction.rideId,
                ride = ticket.ride,
                preselectedTicketCode = ticket.ticketCode
              )
            }
          }
        }
      }.show()
    }
  }

  private fun handleAction(action: RideAction) {
    when (action) {
      RideAction.Details -> {
        logEvent(RideDetailsCtaTap)
        NavigatorProvider.get(this).navigate(RideDetailsRequest(rideIdArg))
      }
      RideAction.Done -> {
        logEvent(BookingBookedDoneCtaTap)
        NavigatorProvider.get(this).popToRoot()
      }
      RideAction.Ticket -> {
        logEvent(RideTicketCtaTap)
        // Does nothing until observeTickets has emitted at least once.
        rideTickets?.let(::openTickets)
      }
      RideAction.EditPassengers -> {
        logEvent(RideAdditionalPsgFabTap)
        viewModel.openEditPassengers()
      }
      RideAction.NavMenu -> {
        logEvent(RideMenuFabTap)
        // Opens the drawer through the bookings provider instead of navigating.
        BookingsComponent.instance.bookingsProvider().setDrawerOpen(true)
      }
      RideAction.Share -> {
        logEvent(RideShareCtaTap)
        viewModel.refresh()
      }
      RideAction.Back -> {
        logEvent(RideBackFabTap)
        viewModel.back()
      }
      // Zooms to the last position captured during composition; the tap is ignored while no
      // position is known.
      RideAction.MyLocation -> userPosition?.let { myLocationRequests.onNext(MapUpdate.Zoom(it)) }
      RideAction.Map -> viewModel.onMapClicked()
      is RideAction.OnStationClicked -> viewModel.selectStation(action.stationId)
      RideAction.OnShuttleClicked -> viewModel.onShuttleClicked()
    }
  }

  private fun registerResultListeners() {
    // Both listeners sit on the parent fragment manager, the second through the ktx extension, and
    // their keys must match the ones the tipping dialog and the ticket shop use. A finished
    // tipping dialog reloads the ride.
    parentFragmentManager.setFragmentResultListener("tipping_dialog_bundle", this) { _, _ ->
      viewModel.refreshRide()
    }
    // A result without a ticket id string is ignored; otherwise the view model shows that ticket.
    setFragmentResultListener("ticket-shop-result-bundle") { _, bundle ->
      bundle.getString("ticket-shop-ticketid")?.let { ticketCode -> viewModel.showTicket(ticketCode) }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return composeContent {
      // Each stream becomes Compose state, starting from the initial value given here until its
      // first emission. Loading text, position and vehicle arrive as Optional and are unwrapped
      // below.
      val loadingText by viewModel.observeLoadingText().subscribeAsState(Optional.empty())
      val header by viewModel.observeHeader().subscribeAsState(TextResource.of(""))
      val isRideOngoing by viewModel.observeActiveRide().subscribeAsState(false)
      val position by viewModel.observeUserPosition().subscribeAsState(Optional.empty())
      val stops by viewModel.observeHops().subscribeAsState(emptyList())
      val highlight by viewModel.getStatus().subscribeAsState(HighlightContent.None)
      val details by viewModel.observeDetails().subscribeAsState(DetailsScreenState.Empty)
      val shareUnavailable by viewModel.observeShareUnavailable().subscribeAsState(false)
      val vehicle by viewModel.observeVehicle().subscribeAsState(Optional.empty())
      val markers by viewModel.observeMarkers().subscribeAsState(emptyList())
      val tracks by viewModel.observeTracks().subscribeAsState(emptyList())
      // Written on every recomposition, so the MyLocation branch in handleAction reads the latest
      // position.
      userPosition = position.unwrap()
      // The camera stream merges the view model's updates with local my-location zooms, and every
      // tap from the content is routed to handleAction.
      RideStatusContent(
        loadingText = loadingText.unwrap(),
        headerText = header,
        footerContent = details,
        itineraryHops = stops.toImmutableList(),
        highlightContent = highlight,
        // The buttons: menu or back (opened from My rides), share, edit passengers, my location.
        showNavMenu = !fromBookingListArg,
        showBack = fromBookingListArg,
        showShare = !shareUnavailable,
        showEditPassengers = isRideOngoing,
        showMyLocation = position.isPresent,
        markersInfo = markers.toImmutableList(),
        tracks = tracks.toImmutableList(),
        actionMapUpdate = viewModel.observeUpdates().mergeWith(myLocationRequests),
        userPosition = position.unwrap(),
        vehicleUpdates = vehicle.unwrap(),
        errors = viewModel.observeErrors(),
        onClick = ::handleAction
      )
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    logEvent(RideEvent)

    // Runs on each view creation, and the result listeners are registered before the streams are
    // bound.
    registerResultListeners()
    bindViewModel(viewModel)
  }

  /**
   * Every back press is passed to the view model and reported as handled by returning true,
   * whatever the view model does.
   */
  override fun onBackPressed(): Boolean {
    viewModel.back()
    return true
  }
}
