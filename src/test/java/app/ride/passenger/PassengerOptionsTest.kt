/*
 * Launches the app before each test and reads the city product's RideConstraints from the
 * backend's bootstrap. Each test then opens PassengerOptionsFragment through the navigator of
 * whatever screen is current. That screen gets a fragment-result listener first, so the list the
 * editor hands back lands in handedBack, which tests poll as the sign of a result. Helpers find
 * the editor in the nav host's child fragment manager, read its RecyclerView rows, and drive the
 * add dialog and the toolbar confirm. They idle the main looper while waiting, so view-system work
 * and Compose both move on.
 */
package app.ride.passenger

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import app.StandInApp
import app.api.ApiResult
import app.api2.ApiServiceProvider
import app.geo.GeoPoint
import app.location.Location
import app.navigation.NavHostFragment
import app.trip.BookingTime
import com.dormeria.R
import com.dormeria.lib.api.v1.models.ApiBookingRequest
import com.dormeria.lib.api.v1.models.ApiLocation
import com.dormeria.lib.api.v1.models.ApiRideRequest
import com.dormeria.lib.api.v1.models.ApiRideResponse
import com.dormeria.lib.navigator.destination.OpenRideEvent
import com.dormeria.ui.screens.main.MainActivity
import domain.Passenger
import kotlinx.coroutines.runBlocking
import navigation.NavigatorProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ride.RideConstraints

/**
 * The passenger editor as its callers open it (the booking flow's passengers row, ride status's
 * edit-passengers button), against the backend stand-in, where a vehicle seats four.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class, qualifiers = "w360dp-h800dp")
class PassengerOptionsTest {
    @get:Rule val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var constraints: RideConstraints
    /**
     * Stays null until the editor hands back a list; JUnit runs each test on a new instance, so no
     * earlier test's value is seen.
     */
    private var handedBack: List<Passenger>? = null

    @Before fun start() {
        val app = RuntimeEnvironment.getApplication()
        scenario = ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Ada").fetchSemanticsNodes().isNotEmpty() }
        // The cast throws unless the bootstrap call succeeded, and first throws if no product has
        // the id city; every helper that uses constraints needs this to have run.
        val bootstrap = runBlocking { ApiServiceProvider.instance.service.getBootstrap() } as ApiResult.Success
        constraints = RideConstraints.of(bootstrap.data.products.first { it.id == "city" })
    }

    @After fun stop() {
        scenario.close()
        StandInApp.current.close()
    }

    /**
     * As a getter it reads constraints anew on each use, so it only works after start; it throws
     * when no passenger type has the adult key.
     */
    private val adult get() = constraints.passengerTypes.first { it.key == "adult" }

    /** Opens the editor from the current screen, which takes the result as the booking flow's options sheet does. */
    private fun open(editor: () -> Fragment) = scenario.onActivity { activity ->
        val caller = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single().currentFragment!!
        // The listener is registered on the caller before the editor is shown, so a result cannot
        // arrive unheard; both steps run inside onActivity on the main thread.
        caller.setFragmentResultListener("passenger-options-bundle") { _, bundle ->
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            handedBack = bundle.getSerializable("passenger-options-passengers") as List<Passenger>
        }
        NavigatorProvider[caller].show(editor())
    }

    /**
     * Starts the editor with the given number of adults. For example, 4 plus one added passenger
     * gives 5 rows, one over the seats of a vehicle.
     */
    private fun openForNewRide(passengers: Int) = open {
        createBookingPassengerOptions(
            productId = "city",
            passengers = List(passengers) { Passenger(adult) },
            constraints = constraints,
            origin = Location.KnownLocation(GeoPoint(52.525, 13.369), "Main station"),
            destination = Location.KnownLocation(GeoPoint(52.517, 13.389), "Old town"),
            bookingTime = BookingTime.Now,
            requiresFixedStation = false,
        )
    }

    /**
     * The editor lives in the nav host's child fragment manager; singleOrNull gives null for none
     * or for several, and the !! then fails the calling test.
     */
    private fun editor(): PassengerOptionsFragment {
        var editor: PassengerOptionsFragment? = null
        scenario.onActivity { activity ->
            editor = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
                .childFragmentManager.fragments.filterIsInstance<PassengerOptionsFragment>().singleOrNull()
        }
        return editor!!
    }

    /**
     * Counts the RecyclerView's attached children, the rows laid out on screen, not the adapter's
     * item count.
     */
    private fun rows(): List<View> {
        val list = editor().requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Idling the main looper on each poll runs posted work, so dialogs, menu states and
     * RecyclerView rows update between checks; after ten seconds waitUntil throws.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /** The add button, then the selection dialog with its first type (Adult), its wheelchair switch on if asked. */
    private fun addPassenger(wheelchair: Boolean = false) {
        editor().requireView().findViewById<View>(R.id.submitButton).performClick()
        waitFor { compose.onAllNodesWithText("OK").fetchSemanticsNodes().isNotEmpty() }
        // onNode needs exactly one toggleable node in the dialog, the wheelchair switch, and it is
        // flipped before OK is tapped.
        if (wheelchair) compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("OK").performClick()
    }

    private fun confirm() {
        val menu = editor().requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
        // performIdentifierAction ignores a disabled menu item, so without this wait the confirm
        // could be dropped.
        waitFor { menu.findItem(R.id.confirm).isEnabled }
        menu.performIdentifierAction(R.id.confirm, 0)
    }

    /**
     * Goes through the activity's back handling, the same path as the system back key, which is
     * where the discard question comes from.
     */
    private fun back() = scenario.onActivity {
        @Suppress("DEPRECATION")
        it.onBackPressed()
    }

    /**
     * Gives a depth-first list of every TextView's text under a view, buttons included since they
     * are TextViews; other leaf views give nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test fun `adding two passengers and confirming hands both to the caller, with the referral prompt at the second`() {
        openForNewRide(passengers = 1)
        waitFor { rows().size == 1 }
        // The first passenger added gets the wheelchair switch, so it becomes the second row and
        // carries the Wheelchair subtitle checked below.
        addPassenger(wheelchair = true)
        // The second passenger of the ride brings the referral prompt, once.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val prompt = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(texts(prompt.window!!.decorView).contains("Travelling together? Invite your friends to ride with you."))
        // The prompt's positive button closes it, so the next add can reach the editor's button.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        addPassenger()
        waitFor { rows().size == 3 }
        assertEquals(listOf("Adult", "Adult", "Adult"), rows().map { it.findViewById<TextView>(R.id.title).text.toString() })
        assertEquals("Wheelchair", rows()[1].findViewById<TextView>(R.id.subtitle).text.toString())

        confirm()
        // The valid list closes the editor with it
        waitFor { StandInApp.current.requests.contains("POST /rides/inquiry") && handedBack != null && editorClosed() }
        // Index 1 is the wheelchair passenger, whose entry's passengers list carries the single
        // type wheelchair.
        assertEquals(3, handedBack!!.size)
        assertEquals(listOf("wheelchair"), handedBack!![1].passengers.map { it.type })
    }

    @Test fun `a passenger added while the list is checked is not handed back as checked`() {
        openForNewRide(passengers = 3)
        addPassenger()
        waitFor { rows().size == 4 }
        // ViewModelProvider on the editor returns the instance the fragment itself holds, so
        // adding through it changes the live list.
        val options = ViewModelProvider(editor())[PassengerOptionsViewModel::class.java]
        confirm()
        // A fifth passenger (more than a vehicle seats) comes while the four are checked.
        options.addPassenger(Passenger(adult))
        waitFor { handedBack != null && editorClosed() }
        // The result holds four, not five: it is the list as it was when confirm started checking
        // it.
        assertEquals(4, handedBack!!.size)
    }

    @Test fun `the first passenger shows no remove icon, the others do and are removed`() {
        openForNewRide(passengers = 1)
        addPassenger()
        waitFor { rows().size == 2 }
        val removeIcons = rows().map { it.findViewById<View>(R.id.iconRemove) }
        // The first row's icon is not VISIBLE and the second's is; tapping the second brings the
        // list back to one row.
        assertEquals(listOf(false, true), removeIcons.map { it.visibility == View.VISIBLE })
        removeIcons[1].performClick()
        waitFor { rows().size == 1 }
    }

    @Test fun `a validation error keeps the editor open with its message, and back asks to discard`() {
        openForNewRide(passengers = 4)
        addPassenger()
        waitFor { rows().size == 5 }
        confirm()
        var message: String? = null
        waitFor {
            // The message is looked up across the activity's root coordinator layout, outside the
            // editor's own view, and is found by its leading words.
            scenario.onActivity { activity -> message = texts(activity.binding.rootCoordinatorLayout).firstOrNull { it.startsWith("At most") } }
            message != null
        }
        assertEquals("At most 4 passengers ride together", message)
        assertEquals(5, rows().size)

        back()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { handedBack != null }
        // Discarding hands back the four passengers the editor was opened with, not the five that
        // were edited.
        assertEquals(4, handedBack!!.size)
    }

    @Test fun `for a booked ride, from ride status, the new fare from the backend is shown and buying reaches it`() {
        // Sets up a booked one-passenger ride through the API: a card, a ride for one adult, and a
        // booking paid with that card; the Success casts throw on any other result.
        val rideId = runBlocking {
            val service = ApiServiceProvider.instance.service
            val card = (service.createPaymentMethod("tok_4242") as ApiResult.Success).data
            val adult = ApiRideResponse.PassengerSelection("adult", emptyList(), null, null)
            val request = ApiRideRequest("city", ApiLocation(52.525, 13.369, "Main station", null), ApiLocation(52.517, 13.389, "Old town", null), listOf(adult))
            val ride = (service.createRide(request) as ApiResult.Success).data
            service.createBooking(ride.id, ApiBookingRequest(card.id))
            ride.id
        }
        scenario.onActivity { it.navigator.navigate(OpenRideEvent(rideId, false)) }
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Edit passengers")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasContentDescription("Edit passengers")).performClick()
        waitFor { rows().size == 1 }
        addPassenger()
        // For a booked ride the confirm item shows a price. With two passengers after the add it
        // reads €4.00, and the wait also covers the item becoming visible.
        val menu = editor().requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
        // The stand-in's city fare without a route: €2.00 per passenger.
        waitFor { menu.findItem(R.id.confirm).isVisible && menu.findItem(R.id.confirm).title == "Pay approx. €4.00" }
        confirm()
        // The edit reaches the backend as a PATCH of the ride's passengers; reading the ride back
        // shows that the second passenger was stored.
        waitFor { StandInApp.current.requests.contains("PATCH /rides/$rideId/passengers") && editorClosed() }
        val bought = (runBlocking { ApiServiceProvider.instance.service.getRide(rideId) } as ApiResult.Success).data
        assertEquals(2, bought.passengers.size)
    }

    /**
     * True when the nav host holds no PassengerOptionsFragment, which is also the case before any
     * editor is opened; tests call it only after opening one.
     */
    private fun editorClosed(): Boolean {
        var closed = false
        scenario.onActivity { activity ->
            closed = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
                .childFragmentManager.fragments.none { it is PassengerOptionsFragment }
        }
        return closed
    }
}
