/*
 * Builds the ride-booking screen from one composite knot over BookingState. Features are attached
 * as primes, the knot is composed, and the screen reads Rx streams derived from knot.state. Some
 * features fill several roles; backPresses, for example, is a prime, the back handler and the
 * source of back events. Event queues link the features to RideCreationActions.
 */
package ride.creation.viewmodel

import address.AddressProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.OffersFeature
import app.booking.RideBookingFeature
import app.booking.RideOptionsFeature
import app.api2.ApiServiceProvider
import app.booking.ApiAreaMapper
import app.booking.AreaToShow
import app.booking.BookingContentSelector
import app.booking.BookingStartFeature
import app.booking.CardFactory
import app.booking.ConfigFactory
import app.booking.DrawerLockController
import app.booking.ListFactory
import app.booking.OfferFactory
import app.booking.PickupStreams
import app.booking.PlaceUnderPinFeature
import app.booking.PrebookingFeature
import app.booking.ProductChoiceFeature
import app.booking.ProductSelectionFeature
import app.booking.ServiceFactory
import app.booking.TimeChoiceFeature
import app.bootstrap.BootstrapProvider
import app.core.CoreComponent
import app.events.EventQueue
import app.geo.GeoPoint
import app.location.Location
import app.location.LocationPermissions
import app.location.Viewport
import app.mapping.AreasContainPointAction
import app.mapping.ServiceAreaJsonConverter
import app.mapping3.isMapLocked
import app.mapping3.toStationModelFromApi
import app.notes.CancellationNote
import app.time.TimeComponents
import app.viewmodel.CallbackEvent
import app.viewmodel.ResponseHandler
import booking.model.BookingState
import booking.model.Step
import com.dormeria.lib.navigator.destination.Destination
import de.halfbit.knot3.compositeKnot
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import map.MapComponent
import java.util.Optional
import ride.creation.DialogModel
import ride.creation.ReminderType
import ride.creation.StartData
import ride.creation.bottomsheet.DepartureLocationSelectionContentFactory
import ride.creation.bottomsheet.ArrivalLocationSelectionContentFactory
import ride.creation.bottomsheet.FixedStationBottomSheetContentFactory
import ride.creation.bottomsheet.LocationSelectionModule
import ride.creation.bottomsheet.NavigationAction
import ride.creation.bottomsheet.PrebookingTimeSelectionBottomSheetContentFactory
import ride.creation.bottomsheet.ProductSelectionBottomSheetContentFactory
import ride.creation.bottomsheet.TimeSelectionBottomSheetContentFactory
import ride.creation.bottomsheet.BookingBottomSheetContentFactory
import ride.creation.bottomsheet.OffersBottomSheetContentFactory
import ride.creation.bottomsheet.OptionsBottomSheetContentFactory
import text.TextResource
import viewmodel.MapViewModel

/**
 * The ride-booking map screen: one booking knot with its primes (loading, product, time,
 * prebooking, the places, the options, the offers and the booking review, the map, my location,
 * back presses), and the view models of the map, its buttons and its bottom sheet.
 */
class RideCreationViewModel(startData: StartData) : ViewModel() {
    /**
     * Collaborators come from singleton components and are read once, when the view model is
     * built.
     */
    private val service = ApiServiceProvider.instance.service
    private val drawerRepository = MapComponent.instance.drawerRepository()
    private val timeProvider = TimeComponents.instance.timeProvider
    private val disposables = CompositeDisposable()

    /**
     * The knot starts Idle and does nothing until the primes are attached and compose is called in
     * init.
     */
    private val knot = compositeKnot<BookingState> {
        named("RideCreation")
        state { initial = BookingState.Idle() }
    }

    /**
     * These queues carry one-off output. messages goes to the location-permission config, the
     * booking feature and actions; dialogs, destinations, notes and reminders are handed to
     * actions.
     */
    private val messages = EventQueue<TextResource>()
    private val dialogs = EventQueue<DialogModel>()
    private val destinations = EventQueue<Destination>()
    private val notes = EventQueue<CancellationNote>()
    private val reminders = EventQueue<ReminderType>()

    /**
     * The same LocationPermissions object is passed as both of ConfigFactory's permission
     * arguments.
     */
    private val permissions = LocationPermissions(CoreComponent.instance.context())
    private val locationPermission = ConfigFactory.newInstance(knot, permissions, permissions, messages)
    private val mapInteractor = CardFactory.newInstance(knot)
    private val areasContainPoint = AreasContainPointAction()
    private val areaJson = ServiceAreaJsonConverter()
    private val places = OfferFactory.newInstance(knot, areasContainPoint)
    /**
     * This one instance is a prime, both back arguments of the buttons, the source of backEvents
     * and the target of backPressed.
     */
    private val backPresses = ProductSelectionFeature(knot)
    private val productChoice = ProductChoiceFeature(knot)
    private val timeChoice = TimeChoiceFeature(knot)
    private val prebooking = PrebookingFeature(knot, timeProvider)
    /**
     * Not a prime: its drawerLockState is subscribed in init, and it is disposed in onCleared.
     */
    private val drawerLock = DrawerLockController(knot, drawerRepository, marketing.ServiceMarketingMessages(service))
    private val rideOptions = RideOptionsFeature(knot)
    private val offers = OffersFeature(knot, service)
    private val rideBooking = RideBookingFeature(knot, service, messages, viewModelScope)

    /**
     * Property initializers and init run in source order. This block therefore runs after the
     * features above exist and before mapMarkers, buttonsState, bottomSheetState and actions are
     * built.
     */
    init {
        // BookingStartFeature is the only prime built here; it takes the origin and destination
        // drawn from the start data.
        val primes = listOf(
            BookingStartFeature(service, BootstrapProvider.instance.repository, timeProvider, startData.origin(), startData.destination()),
            backPresses, productChoice, timeChoice, prebooking, places, PlaceUnderPinFeature(), mapInteractor, locationPermission,
            rideOptions, offers, rideBooking,
        )
        // All primes are attached first; compose then builds the knot from them.
        primes.forEach { it.attach(knot) }
        knot.compose()
        disposables.addAll(
            knot,
            drawerLock.drawerLockState.subscribe(),
        )
    }

    /**
     * Map streams are derived from knot.state and deduplicated, so the map only sees changes. For
     * example, serviceAreas takes products with areas a, a, none and b and yields two areas, a and
     * b.
     */
    val mapMarkers: MapViewModel = MapViewModel(
        interactor = mapInteractor,
        pickupStreams = PickupStreams(knot, areasContainPoint, AddressProvider.instance.formatter, AndroidSchedulers.mainThread()),
        serviceAreas = knot.state.ofType(BookingState.Loaded::class.java)
            .map { state -> state.products.mapNotNull { it.area }.distinctBy { it.id }.map { it.toAreaToShow() } }
            .distinctUntilChanged(),
        stationList = knot.state.ofType(BookingState.Loaded::class.java).map { it.stations.value }.distinctUntilChanged(),
        initialViewport = Viewport.PointViewport(GeoPoint(0.0, 0.0), 2f),
        scrollStates = knot.state.map { !isMapLocked(it) }.distinctUntilChanged(),
        // The place steps highlight the area the place must lie in
        highlightAreas = knot.state.map { state ->
            val area = ((state as? BookingState.Loaded)?.step as? Step.DepartureStep)?.area
                ?: ((state as? BookingState.Loaded)?.step as? Step.ArrivalStep)?.area
            // RxJava streams may not carry null, so a step with no area becomes an empty Optional.
            // Areas with equal ids count as no change.
            Optional.ofNullable(area?.let { ApiAreaMapper.map(it, ApiAreaMapper::toJson) })
        }.distinctUntilChanged { a, b -> a.map { it.id } == b.map { it.id } },
        onStationSelected = ::selectStation,
    )

    /**
     * productButtonStates is true only for a Loaded state with two or more products; one product
     * gives false.
     */
    val buttonsState: ResponseHandler = ResponseHandler(
        drawerRepository = drawerRepository,
        locationPermission = locationPermission,
        backHandling = backPresses,
        backPresses = backPresses,
        drawerLock = drawerLock,
        productButtonStates = knot.state.map { it is BookingState.Loaded && it.products.size > 1 }.distinctUntilChanged(),
        onProductButton = productChoice::onProductSelectionClicked,
    )

    /**
     * BookingContentSelector picks the sheet content from the knot's state. Each factory is tied
     * to the feature it drives, and the departure and arrival sheets each get their own
     * LocationSelectionModule.
     */
    val bottomSheetState: CallbackEvent = CallbackEvent(
        BookingContentSelector(
            knot,
            ProductSelectionBottomSheetContentFactory.newInstance(productChoice),
            TimeSelectionBottomSheetContentFactory.newInstance(timeChoice),
            PrebookingTimeSelectionBottomSheetContentFactory.newInstance(prebooking),
            DepartureLocationSelectionContentFactory.provide(LocationSelectionModule(), places),
            ArrivalLocationSelectionContentFactory.provide(LocationSelectionModule(), places),
            FixedStationBottomSheetContentFactory.newInstance(places),
            OptionsBottomSheetContentFactory.newInstance(rideOptions),
            OffersBottomSheetContentFactory.newInstance(offers),
            BookingBottomSheetContentFactory.newInstance(rideBooking),
        )
    )

    /**
     * Dialogs and destinations pass through ListFactory and ServiceFactory before reaching the
     * screen; back events come from backPresses.outputEvents.
     */
    val actions: RideCreationActions = RideCreationActions(
        messageQueue = messages.observe(),
        dialogQueue = ListFactory.newInstance(dialogs).events,
        eventQueue = ServiceFactory.newInstance(destinations).navigationEvents,
        noteQueue = notes.observe(),
        backQueue = backPresses.outputEvents,
        reminderQueue = reminders,
        onBackPressed = backPresses::onBackPressed,
    )

    /** A station tapped on the map is the place of the origin or destination step. */
    private fun selectStation(id: String) {
        // Reads the knot's state by blocking for the first value of its stream. A tap outside a
        // Loaded state is ignored.
        val state = knot.state.blockingFirst() as? BookingState.Loaded ?: return
        if (state.step !is Step.DepartureStep && state.step !is Step.ArrivalStep) return
        // An id not among the loaded stations does nothing. A match is converted and given to
        // places as the chosen location.
        state.stations.value.firstOrNull { it.id == id }?.let { places.onLocationSelected(it.toStationModelFromApi()) }
    }

    /**
     * Disposes the knot and the drawer-lock subscription first, then the drawer lock itself.
     */
    override fun onCleared() {
        disposables.dispose()
        drawerLock.dispose()
    }

    /** The outside of a service area is shaded. */
    private fun booking.model.BookingArea.toAreaToShow() =
        AreaToShow(AREA_COLOR, 0.8f, 2f, OUTSIDE_COLOR, 0.15f, 0f, areaJson.toJson(area.value, true))

    private companion object {
        const val AREA_COLOR = "#00796B"
        const val OUTSIDE_COLOR = "#000000"

        // A departure animation state wins. Otherwise pickUpCoordinates is parsed: "52.5, 13.4"
        // gives a point at 52.5, 13.4, while "52.5" or "1,2,3" gives null, because exactly two
        // numbers are needed.
        fun StartData.origin(): Location? = departureAnimationState?.value
            ?: pickUpCoordinates?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() }?.takeIf { it.size == 2 }
                ?.let { (lat, lng) -> Location.PointLocation(GeoPoint(lat, lng)) }

        // The destination animation state wins over dropOffCoordinates; the result is null when
        // both are unset.
        fun StartData.destination(): Location? = destinationAnimationState?.value ?: dropOffCoordinates?.value
    }
}
