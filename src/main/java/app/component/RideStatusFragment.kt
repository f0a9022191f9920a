package app.component

import W.getValue
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import binding.bind
import binding.bindNext
import binding.bindOnCreate
import cancellation.CancellationNoteFactory
import compose.composeContent
import core.R
import design.R as DesignR
import destinations.CancelRideRequest
import destinations.NavigateRequest
import destinations.OpenRideInfo
import destinations.RideDetailsRequest
import destinations.TicketShopRequest
import app.main.AppComponent
import app.navigation.KeptUnderOverlays
import dialogs.InfoBottomSheet
import app.analytics.events.BookingBookedDoneCtaTap
import app.analytics.events.CancellationIconA
import app.analytics.events.CancellationIconB
import app.analytics.events.ReasonA
import app.analytics.events.ReasonB
import app.analytics.events.RideAdditionalPsgFabTap
import app.analytics.events.RideBackFabTap
import app.analytics.events.RideDetailsCtaTap
import app.analytics.events.RideEvent
import events.RideInfoSheetEvent
import app.analytics.events.RideMenuFabTap
import app.analytics.events.RideShareCtaTap
import app.analytics.events.RideTicketCtaTap
import f0.a
import fragments.DestinationRouter
import fragments.FragmentArgument
import host.MapHost
import java.util.Optional
import links.linkFragment
import model.RideDetail
import navigation.NavigatorProvider
import optionals.component1
import optionals.orNull
import options.createBottomOptions
import app.ride.passenger.PassengerOptionsFactory
import qi.f
import ride.status.RideStatusContent
import app.factories.DetailsScreenState
import ridestate.SecondButtonType
import targets.NavigationTargets
import text.TextResource
import tipping.TippingDialogFragment
import tracking.logEvent

internal class RideStatusFragment : Fragment(), MapHost, KeptUnderOverlays {

  internal var rideIdArg: String by FragmentArgument()
  internal var fromBookingListArg: Boolean by FragmentArgument()

  /**
   * Lazy, so the arguments are read on first use rather than at construction, when newInstance has
   * not yet assigned them.
   */
  private val viewModel by lazy(::createViewModel)

  private fun createViewModel(): RideStatusViewModel {
    val navigationHost = AppComponent.instance().getNavigationHost()
    // Scoped to this fragment, so the same RideViewModel is returned across view recreation while
    // the fragment lives.
    return ViewModelProvider(this, navigationHost)
      .get(RideViewModel::class.java)
      .obtainComponent(rideIdArg, fromBookingListArg)
  }

  private fun showConfirmDialog() {
    val builder = r5.b_2(requireContext())
    with(builder) {
      S(R.layout.dialog_confirm)
      // Every dialog callback calls onConfirmDialogClosed, so the view model hears about the close
      // however the dialog ends; only the positive one also navigates to cancellation.
      j(R.string.confirm_dialog_negative) { _, _ -> viewModel.onConfirmDialogClosed() }
      p(R.string.confirm_dialog_positive) { _, _ ->
        viewModel.onConfirmDialogClosed()
        NavigatorProvider.get(this@RideStatusFragment).navigate(CancelRideRequest(rideIdArg))
      }
      L { viewModel.onConfirmDialogClosed() }
      a()
    }.show()
  }

  private fun bindViewModel(vm: RideStatusViewModel) {
    bind(this@RideStatusFragment, vm.linkRequests) { args ->
      NavigatorProvider.get(this@RideStatusFragment).show(linkFragment(args))
    }
    bind(this@RideStatusFragment, vm.rideInfoRequests) { (station, rideInfo, isRideOngoing) ->
      NavigatorProvider.get(this@RideStatusFragment).navigate(
        OpenRideInfo(
          station,
          rideInfo.resolve(requireContext()),
          rideIdArg,
          isRideOngoing
        )
      )
    }
    bindOnCreate(this@RideStatusFragment, vm.calriVikRequests) { ride ->
      NavigatorProvider.get(this@RideStatusFragment).navigate(TicketShopRequest(ride))
    }
    bindNext(this@RideStatusFragment, vm.tippingRequests) {
      // Skips the request while a fragment tagged "TippingDialog" is already in the child manager,
      // so repeated emissions don't stack a second dialog.
      if (childFragmentManager.findFragmentByTag("TippingDialog") == null) {
        NavigatorProvider.get(this@RideStatusFragment).show(
          TippingDialogFragment.newInstance(rideIdArg)
        )
      }
    }
    bind(this@RideStatusFragment, vm.navigateUpRequests) {
      NavigatorProvider.get(this@RideStatusFragment).navigateUp()
    }
    bind(this@RideStatusFragment, vm.popToRootRequests) {
      NavigatorProvider.get(this@RideStatusFragment).popToRoot()
    }
    bind(this@RideStatusFragment, vm.ticketRequests) {
      when(it) {
        is RideDetail.Tickets -> showTicketOptions(ticketAction = it)
        is RideDetail.SingleTicket -> NavigatorProvider.get(this@RideStatusFragment).navigate(
          NavigateRequest(NavigationTargets.TicketTarget(it.ticketId))
        )
      }
    }
    bind(this@RideStatusFragment, vm.infoDialogRequests) { args ->
      DestinationRouter.show(
        this@RideStatusFragment,
        TextResource.fromRes(R.string.ride_info_title),
        args
      )
    }
    bindNext(this@RideStatusFragment, vm.confirmDialogRequests) { showConfirmDialog() }
    // A null cancellation just navigates up; otherwise the reason event is logged when present and
    // a note is shown.
    bind(this@RideStatusFragment, vm.cancellationRequests) { (cancellation) ->
      if (cancellation != null) {
        cancellation.event?.let { reasonType -> logEvent(reasonType) }
        NavigatorProvider.get(this@RideStatusFragment)
          .show(
            CancellationNoteFactory.create(
              cancellation.message,
              cancellation.link,
              when (cancellation.event) {
                // Only ReasonA and ReasonB have an icon; any other or missing event gives the note
                // no icon.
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
    bind(this@RideStatusFragment, vm.closeRequests) {
      NavigatorProvider.get(this@RideStatusFragment).popToRoot()
    }
    bind(this@RideStatusFragment, vm.passengerOptionsRequests) { (first, second, third) ->
      val fragment = PassengerOptionsFactory.create(first, second, third)
      NavigatorProvider.get(this@RideStatusFragment).show(fragment)
    }
    bind(this@RideStatusFragment, vm.finishActivityRequests) {
      activity?.finish()
    }
    bindNext(this@RideStatusFragment, vm.infoSheetRequests) {
      InfoBottomSheet
        .newInstance(true, RideInfoSheetEvent)
        .show(childFragmentManager)
    }
  }

  private fun showTicketOptions(ticketAction: RideDetail.Tickets) {
    // With exactly one ticket option the shop opens directly with it preselected; two or more show
    // a picker. An empty list also takes the picker path, which then has no entries.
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
            text(TextResource.fromText(ticket.title))
            icon(DesignR.drawable.ic_ticket)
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

  /**
   * The map, location, station and shuttle actions are forwarded without logging an analytics
   * event; the rest log before delegating.
   */
  private fun handleAction(action: RideAction) {
    when (action) {
      RideAction.Details -> {
        logEvent(RideDetailsCtaTap)
        NavigatorProvider.get(this).navigate(RideDetailsRequest(rideIdArg))
      }
      RideAction.Done -> {
        logEvent(BookingBookedDoneCtaTap)
        viewModel.onDoneClicked()
      }
      RideAction.Ticket -> {
        logEvent(RideTicketCtaTap)
        viewModel.onTicketClicked()
      }
      RideAction.EditPassengers -> {
        logEvent(RideAdditionalPsgFabTap)
        viewModel.onEditPassengersClicked()
      }
      RideAction.NavMenu -> {
        logEvent(RideMenuFabTap)
        viewModel.onMenuClicked()
      }
      RideAction.Share -> {
        logEvent(RideShareCtaTap)
        viewModel.onShareClicked()
      }
      RideAction.Back -> {
        logEvent(RideBackFabTap)
        viewModel.onBackClicked()
      }
      RideAction.MyLocation -> viewModel.onMyLocationClicked()
      RideAction.Map2 -> viewModel.onMap2Clicked()
      is RideAction.OnStationClicked -> viewModel.onStationClicked(action.stationId)
      RideAction.OnShuttleClicked -> viewModel.onShuttleClicked()
    }
  }

  private fun registerResultListeners() {
    // The tipping result is listened for on the child manager, while the ticket-shop result uses
    // this fragment's parent manager. The keys must match the ones the senders use.
    childFragmentManager.setFragmentResultListener("tipping_dialog_bundle", this) { _, _ ->
      viewModel.onTipDialogResult()
    }
    setFragmentResultListener("ticket-shop-result-bundle") { _, bundle ->
      bundle.getString("ticket-shop-ticketid")?.let { ticketCode -> viewModel.onTicketBought(ticketCode) }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return composeContent {
      val cancellationInfo by viewModel.cancellationInfo.a(Optional.empty())
      val destination by viewModel.destination.a(null)
      val isRideOngoing by viewModel.isRideOngoing.a(false)
      val schedule by viewModel.schedule.a(null)
      val stops by viewModel.stops.a(emptyList())
      val mode by viewModel.mode.a(TextResource.EMPTY)
      val details by viewModel.details.a(DetailsScreenState.Empty)
      val showRideLoading by viewModel.showRideLoading.a(false)
      val showVoucherApplied by viewModel.showVoucherApplied.a(false)
      val isVoucherCodeEnabled by viewModel.isVoucherCodeEnabled.a(false)
      val isLoyaltyReferralEnabled by viewModel.isLoyaltyReferralEnabled.a(false)
      val show2ndButton by viewModel.secondButton.a(SecondButtonType.None)
      val routeShuttles by viewModel.routeShuttles.a(emptyList())
      val routeToDestination by viewModel.routeToDestination.a(emptyList())
      RideStatusContent(
        cancellationInfo = cancellationInfo.orNull(),
        destinationMessage = mode,
        secondButtonType = show2ndButton,
        screenState = details,
        showRideLoading = showRideLoading,
        showVoucherApplied = showVoucherApplied,
        isRideReferralEnabled = isLoyaltyReferralEnabled,
        isVoucherCodeEnabled = isVoucherCodeEnabled,
        isRideOngoing = isRideOngoing,
        stops = stops.f(),
        destination = destination,
        destinationStop = viewModel.destinationStop,
        currentLocation = schedule,
        shuttles = routeShuttles.f(),
        buses = routeToDestination.f(),
        boardingStation = viewModel.boardingStation,
        actionHandler = ::handleAction
      )
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Logged on every view creation, so recreating the view logs RideEvent again.
    logEvent(RideEvent)

    // Listeners and bindings are set up per view, after the view exists, so they run again on each
    // recreation.
    registerResultListeners()
    bindViewModel(viewModel)
  }

  /**
   * Always reports the press as handled; the view model decides where back leads.
   */
  override fun onBackPressed(): Boolean {
    viewModel.onBackClicked()
    return true
  }
}
